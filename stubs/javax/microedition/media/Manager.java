// Stand-in for the phone's sound device. It comes ahead of the emulator's own Manager on the class
// path: its players go through the MMAPI states, keep a volume and play for as long as the file
// lasts, in silence.
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;

public final class Manager
{
    private static final Timer clock = new Timer(true);

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException
    {
        // A null stream gives a MediaException in this stub, unlike MMAPI, which throws
        // IllegalArgumentException.
        if (stream == null)
        {
            throw new MediaException("no data");
        }
        byte[] data = readAll(stream);
        return new SilentPlayer(type, playTime(data, type));
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0;)
        {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Play time in microseconds: WAV from its byte rate and data size, AMR from its 20 ms frames. */
    static long playTime(byte[] d, String type) throws MediaException
    {
        if (type.equals("audio/x-wav") && d.length >= 12 && new String(d, 0, 4).equals("RIFF"))
        {
            long byteRate = 0;
            for (int at = 12; at + 8 <= d.length;)
            {
                String id = new String(d, at, 4);
                long size = le(d, at + 4, 4);
                if (id.equals("fmt "))
                {
                    byteRate = le(d, at + 16, 4);
                }
                else if (id.equals("data") && byteRate > 0)
                {
                    return Math.min(size, d.length - at - 8) * 1000000L / byteRate;
                }
                at += 8 + (int) size + (int) (size & 1);
            }
        }
        else if (type.equals("audio/amr") && new String(d, 0, Math.min(6, d.length)).equals("#!AMR\n"))
        {
            int[] frameBytes = {13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1};
            long frames = 0;
            for (int at = 6; at < d.length; at += frameBytes[(d[at] >> 3) & 15])
            {
                frames++;
            }
            return frames * 20000L;
        }
        throw new MediaException("unsupported " + type);
    }

    private static long le(byte[] d, int at, int n)
    {
        long v = 0;
        for (int i = n - 1; i >= 0; i--)
        {
            v = (v << 8) | (d[at + i] & 0xff);
        }
        return v;
    }

    private static final class SilentPlayer implements Player, VolumeControl
    {
        private final String type;
        private final long duration;
        private final Vector listeners = new Vector();
        private int state = UNREALIZED;
        private int level = 100;
        private boolean muted;
        private TimerTask end;

        SilentPlayer(String type, long duration)
        {
            this.type = type;
            this.duration = duration;
        }

        public void realize() throws MediaException
        {
            check();
            if (state == UNREALIZED)
            {
                state = REALIZED;
            }
        }

        public void prefetch() throws MediaException
        {
            realize();
            if (state == REALIZED)
            {
                state = PREFETCHED;
            }
        }

        public synchronized void start() throws MediaException
        {
            prefetch();
            if (state == STARTED)
            {
                return;
            }
            state = STARTED;
            notify(PlayerListener.STARTED, new Long(0));
            end = new TimerTask()
            {
                public void run()
                {
                    synchronized (SilentPlayer.this)
                    {
                        if (end != this)
                        {
                            return;
                        }
                        state = PREFETCHED;
                        end = null;
                    }
                    SilentPlayer.this.notify(PlayerListener.END_OF_MEDIA, new Long(duration));
                }
            };
            clock.schedule(end, Math.max(1, duration / 1000));
        }

        public synchronized void stop() throws MediaException
        {
            check();
            if (state == STARTED)
            {
                state = PREFETCHED;
                end.cancel();
                end = null;
                notify(PlayerListener.STOPPED, new Long(0));
            }
        }

        /**
         * On a closed player this does nothing here, whereas MMAPI throws IllegalStateException.
         */
        public synchronized void deallocate()
        {
            if (state == STARTED)
            {
                end.cancel();
                end = null;
            }
            if (state >= PREFETCHED)
            {
                state = REALIZED;
            }
        }

        public synchronized void close()
        {
            deallocate();
            state = CLOSED;
            notify(PlayerListener.CLOSED, null);
        }

        private void check()
        {
            if (state == CLOSED)
            {
                throw new IllegalStateException("closed");
            }
        }

        private void notify(String event, Object data)
        {
            for (int i = 0; i < listeners.size(); i++)
            {
                ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, data);
            }
        }

        public synchronized int getState()
        {
            return state;
        }

        public long getDuration()
        {
            return duration;
        }

        public String getContentType()
        {
            return type;
        }

        public long setMediaTime(long now) throws MediaException
        {
            throw new MediaException("not supported");
        }

        /**
         * Always TIME_UNKNOWN in this stub, while MMAPI players report the current media time when
         * they know it.
         */
        public long getMediaTime()
        {
            return TIME_UNKNOWN;
        }

        /**
         * The count is ignored, so a player plays only once; MMAPI repeats playback count times,
         * takes -1 as forever and rejects 0.
         */
        public void setLoopCount(int count)
        {
        }

        public void addPlayerListener(PlayerListener l)
        {
            listeners.addElement(l);
        }

        public void removePlayerListener(PlayerListener l)
        {
            listeners.removeElement(l);
        }

        public Control[] getControls()
        {
            return new Control[] {this};
        }

        /**
         * There is no state check here; MMAPI throws IllegalStateException when the player is
         * UNREALIZED or CLOSED.
         */
        public Control getControl(String name)
        {
            return name.equals("VolumeControl") || name.equals("javax.microedition.media.control.VolumeControl") ? this : null;
        }

        public int setLevel(int level)
        {
            this.level = Math.max(0, Math.min(100, level));
            return this.level;
        }

        public int getLevel()
        {
            return level;
        }

        public void setMute(boolean mute)
        {
            muted = mute;
        }

        public boolean isMuted()
        {
            return muted;
        }
    }
}
