/*
 * Draws an MJPEG stream on a SurfaceView, decoding and painting frames on a background thread.
 * setSource stops any render thread, swaps the stream and starts a new thread when the stream
 * isn't null. The thread loops while running: when the surface is ready it locks the canvas, reads
 * one frame, draws it fitted and centred on black, and posts it. When the loop ends, the thread
 * paints the surface black and closes the stream. The surface callbacks share state with the
 * thread: surfaceCreated and surfaceDestroyed set surfaceReady, and surfaceChanged updates the
 * size under the holder lock the thread draws under.
 */
package ir.ixrevel.ixrevel.tours.ricoh;

import android.content.Context;
import android.util.AttributeSet;

import camera.MJpegStream;

import java.io.IOException;

/**
  view for RICOH live view
 */
public class MJpegView extends android.view.SurfaceView implements android.view.SurfaceHolder.Callback {
    private class RenderThread extends Thread
    {
        /**
         * Volatile so that stopRunning, called from another thread, is seen by the loop in run.
         */
        private volatile boolean running = true;
        private final android.view.SurfaceHolder holder;

        public RenderThread(android.view.SurfaceHolder holder)
        {
            this.holder = holder;
        }

        /**
         * Fits the frame inside the surface while keeping its aspect ratio, then centres it. A
         * 1920x960 frame (aspect 2.0) on a 1080x1920 surface gives height 540 and top 960-270=690,
         * so the rect is (0,690,1080,1230); on a 1920x540 surface it is (420,0,1500,540).
         */
        private android.graphics.Rect computeDestRect(int width, int height)
        {
            float aspect = (float)width/(float)height;
            int adjustedHeight = (int)(surfaceWidth/aspect);
            int adjustedWidth = surfaceWidth;
            // When fitting the width makes the frame taller than the surface, it is fitted to the
            // height instead.
            if (adjustedHeight > surfaceHeight)
            {
                adjustedHeight = surfaceHeight;
                adjustedWidth = (int)(surfaceHeight*aspect);
            }
            int top = surfaceHeight/2 - adjustedHeight/2;
            int left = surfaceWidth/2 - adjustedWidth/2;

            return new android.graphics.Rect(left, top, left + adjustedWidth, top + adjustedHeight);
        }
        public void run()
        {
            android.graphics.Canvas canvas = null;
            android.graphics.Paint paint = new android.graphics.Paint();
            // While surfaceReady is false the loop draws nothing and keeps checking until it turns
            // true or running is cleared.
            while (running) {
                if (surfaceReady) {
                    try {
                        canvas = holder.lockCanvas();
                        // Same lock surfaceChanged takes, so the surface size can't change while a
                        // frame is sized and drawn.
                        synchronized (holder) {
                            try {
                                if (source != null && canvas != null) {
                                    android.graphics.Bitmap frame = source.readFrame();
                                    // Continuing from inside the try still runs the finally, so
                                    // the locked canvas is posted.
                                    if (frame == null) continue; // a frame that doesn't decode is skipped
                                    android.graphics.Rect destRect = computeDestRect(frame.getWidth(), frame.getHeight());
                                    // Black first, so the bars left outside destRect are cleared
                                    // each frame.
                                    canvas.drawColor(android.graphics.Color.BLACK);
                                    canvas.drawBitmap(frame, null, destRect, paint);
                                    frame.recycle();
                                }
                            } catch (IOException e) {
                                // A read error ends the loop; the clear and close steps after it
                                // still run.
                                e.getStackTrace();
                                running = false;
                            }
                        }
                    } finally {
                        if (canvas != null) {
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
            }
            // After the loop the surface is painted black once, so the last frame does not stay on
            // screen.
            canvas = holder.lockCanvas();
            synchronized (holder) {
                if (canvas != null) {
                    canvas.drawColor(android.graphics.Color.BLACK);
                }
            }
            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);

            // The thread closes the stream itself, so once stopPlayback returns, the stream in
            // source is closed even though the field still refers to it.
            if(MJpegView.this.source != null) {
                try {
                    MJpegView.this.source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * Only clears the flag; the frame being drawn finishes first, and stopPlayback joins to
         * wait for that.
         */
        public void stopRunning()
        {
            running = false;
        }
    }
    /**
     * Set from surfaceChanged; before that they hold the 0 that getWidth and getHeight return for
     * a view not yet laid out.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    private RenderThread renderThread = null;
    private MJpegStream source = null;
    /**
     * Volatile because the surface callbacks set it on the UI thread and the render thread reads
     * it.
     */
    private volatile boolean surfaceReady = false;

    public MJpegView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        getHolder().addCallback(this);
        setFocusable(true);
        surfaceWidth = getWidth();
        surfaceHeight = getHeight();
    }

    public void startPlayback()
    {
        // stopPlayback joins and clears renderThread, so each call ends any old thread and starts
        // a new one when a source is set; without a source nothing starts.
        if (renderThread != null) {
            stopPlayback();
        }

        if (source != null) {
            if (renderThread != null) {
                if (renderThread.getState() == Thread.State.NEW)
                    renderThread.start();
            }
            else {
                renderThread = new RenderThread(getHolder());
                renderThread.start();
            }
        }
    }

    public void stopPlayback()
    {
        // Blocks the caller until the render thread has exited, retrying the join after an
        // interrupt.
        if (renderThread != null) {
            renderThread.stopRunning();
            boolean retry = true;
            while (retry) {
                try {
                    renderThread.join();
                    retry = false;
                    renderThread = null;
                } catch (InterruptedException e) {
                    e.getStackTrace();
                }
            }
        }
    }

    public void setSource(MJpegStream source)
    {
        // Any running render thread is stopped first, so it closes the old stream, not this one.
        // Passing null stops any running render thread and starts none.
        stopPlayback();
        this.source = source;
        startPlayback();
    }

    @Override
    public void surfaceChanged(android.view.SurfaceHolder holder, int format, int width, int height) {
        synchronized (holder) {
            surfaceWidth = width;
            surfaceHeight = height;
        }
    }

    @Override
    public void surfaceDestroyed(android.view.SurfaceHolder holder) {
        // surfaceReady is cleared before the join so the thread stops locking the canvas of a
        // surface that is going away.
        surfaceReady = false;
        stopPlayback();
    }

    @Override
    public void surfaceCreated(android.view.SurfaceHolder holder) {
        // Only marks the surface usable; drawing is started by setSource or startPlayback, not
        // here.
        surfaceReady = true;
    }
}
