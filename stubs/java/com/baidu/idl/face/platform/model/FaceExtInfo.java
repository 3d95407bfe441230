// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, proprietary): the face a liveness
// check is looking at.
package com.baidu.idl.face.platform.model;

public class FaceExtInfo {
}
