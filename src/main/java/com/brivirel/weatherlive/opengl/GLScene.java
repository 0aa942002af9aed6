/*
 * Builds and wires together the OpenGL pieces of a scene. An input controller feeds the surface
 * view, and a renderer, a resource cache and a scene director are created. The director and the
 * renderer share one cache. The renderer is given the director's display list, the director and
 * the cache, and is then installed on the surface view.
 */
package com.brivirel.weatherlive.opengl;

import android.content.Context;
import android.graphics.Bitmap;

import com.brivirel.weatherlive.opengl.input.InputController;
import com.brivirel.weatherlive.opengl.input.InputListener;
import com.brivirel.weatherlive.slide.StateSnapshot;

public class GLScene {
    
    private GLSurfaceView mGLSurfaceView;
    
    private final static String TAG = GLScene.class.getSimpleName();
    private InputController inputController;
    
    // GLsurfaceView and rendere stuff
    private GLRenderer mRenderer;

    // Scene controller class
    private SceneDirector mSceneDirector;
    private ResourceCache mResourceCache;
    
    private Context context;

    public GLScene(Context context) {
        this.context = context;
        
        // Create the management classes
        inputController = new InputController(this);
        mGLSurfaceView = new GLSurfaceView(context,new InputListener(inputController));

        mRenderer = new GLRenderer(context);
        mResourceCache = new ResourceCache();
        // The director gets the same cache instance the renderer uses, and the renderer pulls one
        // queued resource from it per frame.
        mSceneDirector = new SceneDirector(mResourceCache);

        ProfileRecorder.sSingleton.resetAll();

        // Make connections
        mRenderer.setDisplayList(mSceneDirector.getDisplayList());
        // These setters must run before the renderer is handed to the surface view, because
        // drawFrame uses the director and the cache without null checks.
        mRenderer.setSceneDirector(mSceneDirector);
        mRenderer.setResourceCache(mResourceCache);

        // Indicate renderer to surfaceView
        mGLSurfaceView.setRenderer(mRenderer);
    }

    public SceneDirector getSceneDirector() {
        return mSceneDirector;
    }

    public ResourceCache getResourceCache() {
        return mResourceCache;
    };

    public void windowSizeChanged(int width, int height) {
        
    }

    public GLSurfaceView getSurfaceView() {
        return mGLSurfaceView;
    }

    public StateSnapshot getSceneSnapshot(Bitmap snapshot) {
        
        // Blocks this thread until the GL thread reads pixels into the bitmap on a later
        // drawFrame, or until a shutdown, a newer request or an interrupt drops the request.
        if (mRenderer.getSnapshot(snapshot)) {
            
        }
        
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

}
