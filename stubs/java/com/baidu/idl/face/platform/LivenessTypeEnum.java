// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, proprietary): the liveness actions.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye,
    Mouth
}
