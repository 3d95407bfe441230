// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, proprietary): an image a liveness
// check kept, as base64.
package com.baidu.idl.face.platform.model;

public class ImageInfo {
    private String base64;

    public String getBase64() {
        return base64;
    }
}
