/*
 * Draws one slide by id, driven by the animation queue inherited from SlideDrawable; each effect
 * method may set positionX to 101 or 102, then queues steps and starts them. startDecoy moves a
 * NORMAL slide to DECOY by replacing its queue with a one-second pause. draw turns the slide DEAD
 * once that pause stops running, and after that nothing is drawn. The static downloadSlide streams
 * a slide image into the temp directory and checks its CRC32 before returning the path.
 */
package com.brivirel.weatherlive.slide;

import com.brivirel.weatherlive.gltexture.SlideDrawable;
import com.brivirel.weatherlive.gltexture.TextureCache;
import com.brivirel.weatherlive.render.animation.Animation2;
import com.brivirel.weatherlive.render.animation.FadeInAnimation;
import com.brivirel.weatherlive.render.animation.FadeInRangeAnimation;
import com.brivirel.weatherlive.render.animation.FadeOutAnimation;
import com.brivirel.weatherlive.render.animation.FadeOutRangeAnimation;
import com.brivirel.weatherlive.render.animation.PauseAnimation;
import com.brivirel.weatherlive.render.animation.StaticAnimation;
import com.brivirel.weatherlive.geometry.Frame;
import com.brivirel.weatherlive.net.NetworkClient;
import com.brivirel.weatherlive.support.AppStorage;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

import javax.microedition.khronos.opengles.GL10;

public class WeatherSlide extends SlideDrawable {

    /**
     * States only move forward: startDecoy acts only in NORMAL, and nothing sets NORMAL again.
     */
    private static enum State {
        NORMAL,
        DECOY,
        DEAD
    }

    private int slideId;

    private State state = State.NORMAL;

    public WeatherSlide(int slideId) {
        this.slideId = slideId;
    }

    /**
     * Queues a FadeInAnimation of the given duration at offset 1 and starts it; fadeOut and
     * fadeOutFast differ only in that duration (1000 against 500).
     */
    public void playEffect(long time){
        animation.add(new FadeInAnimation(time, 1));
        animation.start();
    }

    public int getSlideId() {
        return slideId;
    }

    public boolean isDead(){
        return state == State.DEAD;
    }

    public boolean isAnimating() {
        return animation.isRunning();
    }

    public boolean isAnimationQueued() {
        return animation.isQueued();
    }

    /**
     * Queues a 1000 ms static step, a 20000 ms fade-in range and another 1000 ms static step, 22
     * seconds in all; startTransition queues the same shape with a fade-out range.
     */
    public void startIntro(){
        positionX = 102;
        animation.add(new StaticAnimation(1000, 1, 0));
        animation.add(new FadeInRangeAnimation(20000, 1, 0));
        animation.add(new StaticAnimation(1000, 0, 1));
        animation.start();
    }

    public void fadeOutFast(){
        playEffect(500);
    }

    public void fadeOut(){
        playEffect(1000);
    }

    public void startDecoy(){
        if (state != State.NORMAL)
            return;
        // Clearing first drops any queued effect, so the pause alone decides when draw marks the
        // slide DEAD.
        animation.clear();
        animation.add(new PauseAnimation(1000));
        animation.start();
        state = State.DECOY;
    }

    public void showSlide(){
        animation.add(new FadeInAnimation(500));
        animation.add(new StaticAnimation(Animation2.INFINITE, 0, 1));
        animation.start();
    }

    public void hideSlide(){
        positionX = 102;
        animation.add(new FadeInAnimation(1000));
        animation.add(new StaticAnimation(Animation2.INFINITE, 0, 1));
        animation.start();
    }

    public final void startFadeAway(){
        positionX = 101;
        animation.add(new FadeOutAnimation(1000));
        animation.start();
    }

    /**
     * xPosFrom is the first value passed to both the one-second static step and the 20000 ms
     * fade-out range, and the closing step passes -1 and 0.
     */
    public final void startTransition(float xPosFrom){
        positionX = 101;
        animation.add(new StaticAnimation(1000, xPosFrom, 1));
        animation.add(new FadeOutRangeAnimation(20000, xPosFrom, -1));
        animation.add(new StaticAnimation(1000, -1, 0));
        animation.start();
    }

    public void cancel(){
        this.animation.clear();
    }

    @Override
    public void draw(GL10 gl, Frame frame, int count, int index) {
        if (isDead())
            return;

        super.draw(gl, frame, count, index);

        // This check comes after drawing, so the frame on which the pause is found stopped is
        // still drawn before the slide turns DEAD.
        if (state == State.DECOY && !animation.isRunning()) {
            state = State.DEAD;
        }
    }

    /**
     * Downloads the selected slide from the slide info and checks its CRC32 sum.
     * Note: if the CRC check fails, the written file is NOT deleted.
     * @param slideInfo source of the slide url and the expected CRC32 value
     * @return path of the written file
     * @throws Exception if reading, writing or the CRC check fails
     */
    public static String downloadSlide(SlideInfo slideInfo, int slideId) throws Exception {
        InputStream source = NetworkClient.getInstance().openStream(slideInfo.getUrl());
        // The file name depends only on slideId, so two downloads with the same slideId write to
        // the same temp file.
        String filename = AppStorage.getInstance().getTempDir() + TextureCache.webpName(slideId);
        FileOutputStream fileOutStream = new FileOutputStream(filename);
        BufferedOutputStream buffOutStream = new BufferedOutputStream(fileOutStream);
        CRC32 crcGen = new CRC32();
        try {
            // Each chunk goes to the checksum and then to the file, so the CRC covers exactly the
            // bytes written.
            byte[] data = new byte[8096];
            int count;
            while ((count = source.read(data)) != -1) {
                crcGen.update(data, 0, count);
                buffOutStream.write(data, 0, count);
            }

            long localCRC32Value = crcGen.getValue();
            // CRC32.getValue gives the unsigned 32-bit sum as a long, and that value is compared
            // with the expected one as it is.
            if (localCRC32Value != slideInfo.getCrc()) {
                throw new IOException("CRC32 not same for slide " + slideId + " LOCAL_CRC: " + localCRC32Value + " SERVER_CRC: " + slideInfo.getCrc());
            }
            buffOutStream.flush();
            fileOutStream.getFD().sync();
            return filename;
        } finally {
            // Runs on success and failure alike: the source is closed and the file is flushed,
            // synced and closed either way, and any error raised here is swallowed.
            org.apache.commons.io.IOUtils.closeQuietly(source);
            try {
            	buffOutStream.flush();
				fileOutStream.getFD().sync();
				buffOutStream.close();
            } catch(Exception e) {
            }
        }
    }
}
