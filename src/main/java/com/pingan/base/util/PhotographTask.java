/*
 * Runnable that calls the owner's photographUplod; onFragmentResult posts it with a 200 ms delay.
 */
package com.pingan.base.util;

public class PhotographTask implements Runnable {
    public final AvatarUploader owner;

    public PhotographTask(AvatarUploader avatarUploader) {
        this.owner = avatarUploader;
    }

    @Override
    public void run() {
        this.owner.photographUplod();
    }
}
