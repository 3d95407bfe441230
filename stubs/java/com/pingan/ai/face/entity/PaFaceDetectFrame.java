// Stand-in for the Ping An AI face detector SDK (proprietary): one camera frame as the detector
// hands it on (field names as the SDK spells them).
package com.pingan.ai.face.entity;

public class PaFaceDetectFrame {
    public int frmaeWidth;
    public int frameHeight;
    public int frmaeOri;
    public byte[] frame;
}
