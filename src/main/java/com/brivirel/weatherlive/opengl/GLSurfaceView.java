package com.brivirel.weatherlive.opengl;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brivirel.weatherlive.opengl.input.InputListener;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Surface of the GL scene with its own render thread: the thread sets up EGL with the renderer's
 * config spec, draws continuously while the surface exists, and shuts the renderer down when the
 * surface goes away.
 */
public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public interface Renderer {
        /**
         * Clear colour, components from 0 to 1.
         */
        class CustomColor {
            public final float r, g, b, a;

            public CustomColor(float r, float g, float b, float a) {
                this.r = r;
                this.g = g;
                this.b = b;
                this.a = a;
            }
        }

        int[] getConfigSpec();

        void surfaceCreated(GL10 gl);

        void sizeChanged(GL10 gl, int width, int height);

        void drawFrame(GL10 gl);

        void shutdown(GL10 gl);
    }

    private Renderer renderer;
    private GLThread thread;

    public GLSurfaceView(Context context, InputListener inputListener) {
        super(context);
        getHolder().addCallback(this);
        setOnTouchListener(inputListener);
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        thread = new GLThread(holder, renderer);
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        thread.setSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        thread.requestExitAndWait();
        thread = null;
    }

    private static class GLThread extends Thread {
        private final SurfaceHolder holder;
        private final Renderer renderer;
        private int width, height;
        private boolean sizeChanged, done;

        GLThread(SurfaceHolder holder, Renderer renderer) {
            super("GLThread");
            this.holder = holder;
            this.renderer = renderer;
        }

        synchronized void setSize(int width, int height) {
            this.width = width;
            this.height = height;
            sizeChanged = true;
            notifyAll();
        }

        void requestExitAndWait() {
            synchronized (this) {
                done = true;
                notifyAll();
            }
            try {
                join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, new int[2]);
            EGLConfig[] configs = new EGLConfig[1];
            egl.eglChooseConfig(display, renderer.getConfigSpec(), configs, 1, new int[1]);
            EGLContext context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, null);
            EGLSurface surface = egl.eglCreateWindowSurface(display, configs[0], holder, null);
            egl.eglMakeCurrent(display, surface, surface, context);
            GL10 gl = (GL10) context.getGL();
            renderer.surfaceCreated(gl);
            while (true) {
                int w, h;
                boolean changed;
                synchronized (this) {
                    while (!done && width == 0) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            done = true;
                        }
                    }
                    if (done) break;
                    w = width;
                    h = height;
                    changed = sizeChanged;
                    sizeChanged = false;
                }
                if (changed) {
                    renderer.sizeChanged(gl, w, h);
                }
                renderer.drawFrame(gl);
                egl.eglSwapBuffers(display, surface);
                if (egl.eglGetError() == EGL11.EGL_CONTEXT_LOST) break;
            }
            renderer.shutdown(gl);
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, surface);
            egl.eglDestroyContext(display, context);
            egl.eglTerminate(display);
        }
    }
}
