/*
 * Holds one audio source, a raw resource id or a file path; the constructor not used leaves the
 * other field null.
 */
package com.dallatix.virtuallyyours.managers.audio;

import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

public class Audio {
    @RawRes
    Integer audioRes;

    String  audioPath;

    public Audio(@RawRes int pAudioIdRes) {
        this.audioRes = pAudioIdRes;
    }

    public Audio(@NonNull String pAudioPath) {
        this.audioPath = pAudioPath;
    }
}
