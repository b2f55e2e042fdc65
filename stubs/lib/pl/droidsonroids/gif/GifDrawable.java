/*
 * Stand-in for android-gif-drawable's GifDrawable: the library is served, but its native decoder
 * (libpl_droidsonroids_gif.so, built against Android's own libraries) cannot load under Robolectric, so
 * this one decodes the GIF file in Java. It plays as soon as it is made, frame by frame with the file's
 * delays, as often as the file's loop count says (0 = for ever), tells the listeners at the end of each
 * loop, and can be paused, resumed and started over (reset).
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends Drawable implements Animatable, Runnable {
    private static final class Frame {
        int x, y, w, h, minCodeSize, dataStart, disposal, delay, transparent;
        int[] palette;
        boolean interlace;
    }

    private final byte[] gif;
    private final int width;
    private final int height;
    private final List<Frame> frames = new ArrayList<>();
    /** Loops to play, 0 = for ever; a file without a loop count plays once. */
    private int loopLimit = 1;
    private final int[] screen;
    private int[] saved;
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private int index = -1;
    private int loop;
    private boolean running;

    public GifDrawable(String filePath) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
            gif = new byte[(int) file.length()];
            file.readFully(gif);
        }
        // Bad input throws a plain IOException here. The library throws GifIOException, its
        // IOException subclass that carries a GifError reason.
        try {
            if (gif.length < 13 || gif[0] != 'G' || gif[1] != 'I' || gif[2] != 'F') {
                throw new IOException("not a GIF file: " + filePath);
            }
            width = u16(6);
            height = u16(8);
            parse();
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IOException("broken GIF file: " + filePath, e);
        }
        if (frames.isEmpty() || width == 0 || height == 0) {
            throw new IOException("no image in GIF file: " + filePath);
        }
        screen = new int[width * height];
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        show(0);
        running = true;
        schedule();
    }

    private int u16(int p) {
        return (gif[p] & 0xff) | (gif[p + 1] & 0xff) << 8;
    }

    private int[] palette(int p, int size) {
        int[] colors = new int[size];
        for (int i = 0; i < size; i++, p += 3) {
            colors[i] = 0xff000000 | (gif[p] & 0xff) << 16 | (gif[p + 1] & 0xff) << 8 | (gif[p + 2] & 0xff);
        }
        return colors;
    }

    /** Skips data sub-blocks starting at p; returns the position after the terminating empty block. */
    private int skipBlocks(int p) {
        int size;
        while ((size = gif[p++] & 0xff) != 0) {
            p += size;
        }
        return p;
    }

    private void parse() throws IOException {
        int packed = gif[10] & 0xff;
        int p = 13;
        int[] global = null;
        if ((packed & 0x80) != 0) {
            int size = 2 << (packed & 7);
            global = palette(p, size);
            p += 3 * size;
        }
        int delay = 0, disposal = 0, transparent = -1;
        while (p < gif.length) {
            int block = gif[p++] & 0xff;
            if (block == 0x3B) {
                break;
            } else if (block == 0x21) {
                int label = gif[p++] & 0xff;
                if (label == 0xF9) {
                    int pk = gif[p + 1] & 0xff;
                    disposal = (pk >> 2) & 7;
                    delay = u16(p + 2) * 10;
                    transparent = (pk & 1) != 0 ? gif[p + 4] & 0xff : -1;
                } else if (label == 0xFF && gif[p] == 11 && new String(gif, p + 1, 11, "US-ASCII").equals("NETSCAPE2.0")
                        && gif[p + 13] == 1) {
                    loopLimit = u16(p + 14);
                }
                p = skipBlocks(p);
            } else if (block == 0x2C) {
                Frame f = new Frame();
                f.x = u16(p);
                f.y = u16(p + 2);
                f.w = u16(p + 4);
                f.h = u16(p + 6);
                int pk = gif[p + 8] & 0xff;
                p += 9;
                f.palette = global;
                if ((pk & 0x80) != 0) {
                    int size = 2 << (pk & 7);
                    f.palette = palette(p, size);
                    p += 3 * size;
                }
                f.interlace = (pk & 0x40) != 0;
                f.minCodeSize = gif[p++] & 0xff;
                f.dataStart = p;
                p = skipBlocks(p);
                // a delay under 20 ms is shown as 100 ms, as browsers do
                f.delay = delay < 20 ? 100 : delay;
                f.disposal = disposal;
                f.transparent = transparent;
                if (f.palette != null && f.minCodeSize >= 1 && f.minCodeSize <= 11) {
                    frames.add(f);
                }
                delay = 0;
                disposal = 0;
                transparent = -1;
            } else {
                throw new IOException("unknown GIF block " + block);
            }
        }
    }

    /** LZW-decodes the colour indices of a frame. */
    private void decode(Frame f, byte[] out) {
        int clear = 1 << f.minCodeSize;
        int codeSize = f.minCodeSize + 1;
        int next = clear + 2;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        int p = f.dataStart, blockLeft = 0, bits = 0, datum = 0, old = -1, first = 0, n = 0;
        while (n < out.length) {
            while (bits < codeSize) {
                if (blockLeft == 0) {
                    if (p >= gif.length || (blockLeft = gif[p++] & 0xff) == 0) {
                        return;
                    }
                }
                if (p >= gif.length) {
                    return;
                }
                datum |= (gif[p++] & 0xff) << bits;
                bits += 8;
                blockLeft--;
            }
            int code = datum & ((1 << codeSize) - 1);
            datum >>>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = f.minCodeSize + 1;
                next = clear + 2;
                old = -1;
                continue;
            }
            if (code == clear + 1 || code > next) {
                return;
            }
            if (old == -1) {
                out[n++] = suffix[code];
                old = code;
                first = suffix[code] & 0xff;
                continue;
            }
            int in = code, top = 0;
            if (code == next) {
                stack[top++] = (byte) first;
                code = old;
            }
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xff;
            stack[top++] = (byte) first;
            if (next < 4096) {
                prefix[next] = (short) old;
                suffix[next] = (byte) first;
                next++;
                if (next == 1 << codeSize && codeSize < 12) {
                    codeSize++;
                }
            }
            while (top > 0 && n < out.length) {
                out[n++] = stack[--top];
            }
            old = in;
        }
    }

    /** Shows frame i: undoes the previous frame as its disposal says, then draws frame i over the screen. */
    private void show(int i) {
        if (i == 0) {
            Arrays.fill(screen, 0);
            saved = null;
        } else {
            Frame prev = frames.get(i - 1);
            if (prev.disposal == 2) {
                for (int y = prev.y; y < Math.min(height, prev.y + prev.h); y++) {
                    Arrays.fill(screen, y * width + prev.x, y * width + Math.min(width, prev.x + prev.w), 0);
                }
            } else if (prev.disposal == 3 && saved != null) {
                System.arraycopy(saved, 0, screen, 0, screen.length);
            }
        }
        Frame f = frames.get(i);
        if (f.disposal == 3) {
            saved = screen.clone();
        }
        byte[] pixels = new byte[f.w * f.h];
        // Here, each frame is LZW-decoded on the main looper's thread, inside show() called from
        // run(). The library decodes in native code on a background rendering executor.
        decode(f, pixels);
        int[] starts = {0, 4, 2, 1};
        int[] steps = {8, 8, 4, 2};
        int pass = 0, line = 0;
        for (int row = 0; row < f.h; row++) {
            int y = row;
            if (f.interlace) {
                while (line >= f.h) {
                    line = starts[++pass];
                }
                y = line;
                line += steps[pass];
            }
            int sy = f.y + y;
            for (int col = 0; col < f.w && sy < height; col++) {
                int c = pixels[row * f.w + col] & 0xff;
                int sx = f.x + col;
                if (c != f.transparent && c < f.palette.length && sx < width) {
                    screen[sy * width + sx] = f.palette[c];
                }
            }
        }
        bitmap.setPixels(screen, 0, width, 0, 0, width, height);
        index = i;
        invalidateSelf();
    }

    private void schedule() {
        handler.removeCallbacks(this);
        if (running && isVisible()) {
            handler.postAtTime(this, SystemClock.uptimeMillis() + frames.get(index).delay);
        }
    }

    /** Shows the next frame; at the end of a loop tells the listeners and starts the next loop, if any. */
    @Override
    public void run() {
        if (!running) {
            return;
        }
        int next = index + 1;
        if (next == frames.size()) {
            int completed = loop++;
            for (AnimationListener l : listeners) {
                l.onAnimationCompleted(completed);
            }
            if (loopLimit > 0 && loop >= loopLimit) {
                running = false;
                return;
            }
            next = 0;
        }
        show(next);
        schedule();
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            schedule();
        }
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(this);
    }

    public void pause() {
        stop();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** A GIF read from a file can always be paused. */
    public boolean canPause() {
        return true;
    }

    /** Starts the animation over from its first frame and first loop. */
    public void reset() {
        loop = 0;
        show(0);
        running = true;
        schedule();
    }

    /** Milliseconds from the start of the loop to the frame shown. */
    public int getCurrentPosition() {
        int position = 0;
        for (int i = 0; i < index; i++) {
            position += frames.get(i).delay;
        }
        return position;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public boolean removeAnimationListener(AnimationListener listener) {
        return listeners.remove(listener);
    }

    /** No frames are shown while the drawable is hidden (e.g. its view left the screen). */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        schedule();
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
