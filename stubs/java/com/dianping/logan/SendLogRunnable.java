// Stand-in for Logan's SendLogRunnable (com.dianping.logan, not served): receives each log file
// that Logan.s hands over, on a background thread.
package com.dianping.logan;

import java.io.File;

public abstract class SendLogRunnable {

    public abstract void sendLog(File logFile);
}
