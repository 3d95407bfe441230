// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, proprietary): the statuses a
// liveness check reports.
package com.baidu.idl.face.platform;

/**
 * The stubbed liveness strategy only ever reports DetectRemindCodeNoFaceDetected.
 */
public enum FaceStatusNewEnum {
    OK,
    FaceLivenessActionTypeLiveEye,
    FaceLivenessActionTypeLiveMouth,
    FaceLivenessActionTypeLivePitchUp,
    FaceLivenessActionTypeLivePitchDown,
    FaceLivenessActionTypeLiveYaw,
    FaceLivenessActionTypeLiveYawLeft,
    FaceLivenessActionTypeLiveYawRight,
    FaceLivenessActionComplete,
    FaceLivenessActionCodeTimeout,
    DetectRemindCodeNoFaceDetected,
    DetectRemindCodeBeyondPreviewFrame,
    DetectRemindCodeTooFar,
    DetectRemindCodeTooClose,
    DetectRemindCodeYawOutofLeftRange,
    DetectRemindCodeYawOutofRightRange,
    DetectRemindCodePitchOutofUpRange,
    DetectRemindCodePitchOutofDownRange,
    DetectRemindCodeTimeout
}
