/* Stand-in for EpMedia's editor (EpMedia is not served): each call builds an ffmpeg command from
 * its arguments and runs Debian's ffmpeg on a worker thread, reporting progress (from ffmpeg's
 * time= lines against the given duration), then success or failure, to the listener. */
package VideoHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import Jni.VideoUitls;

/**
 * Each method builds ffmpeg arguments and hands them to run, which starts the ffmpeg program
 * installed on the system as a separate process on a new thread for every call, unlike EpMedia,
 * which runs its own bundled native ffmpeg. Progress is read from ffmpeg's time= lines against the
 * given duration, so a duration of 0 gives no progress calls.
 */
public class EpEditor {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public enum Format { MP3, MP4 }

    public static class OutputOption {
        final String outPath;
        int width, height;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /** Runs a command written as ffmpeg's arguments joined by spaces. */
    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        run(new ArrayList<>(Arrays.asList(cmd.trim().split(" +"))), duration, listener);
    }

    /** Draws each picture of the video over it, scaled to its size, at its place. */
    public static void exec(EpVideo video, OutputOption option, OnEditorListener listener) {
        List<String> cmd = new ArrayList<>(Arrays.asList("-y", "-i", video.videoPath));
        StringBuilder graph = new StringBuilder();
        String last = "[0:v]";
        for (int i = 0; i < video.draws.size(); i++) {
            EpDraw d = video.draws.get(i);
            cmd.add("-i");
            cmd.add(d.picPath);
            graph.append(String.format("[%d:v]scale=%d:%d[p%d];%s[p%d]overlay=%d:%d[v%d];",
                    i + 1, (int) d.width, (int) d.height, i, last, i, d.x, d.y, i));
            last = "[v" + i + "]";
        }
        if (graph.length() > 0) {
            String size = option.width > 0 && option.height > 0 ? String.format(";%sscale=%d:%d[out]", last, option.width, option.height) : "";
            String out = size.isEmpty() ? last : "[out]";
            cmd.addAll(Arrays.asList("-filter_complex", graph.substring(0, graph.length() - 1) + size, "-map", out, "-map", "0:a?", "-c:a", "copy"));
        } else if (option.width > 0 && option.height > 0) {
            cmd.addAll(Arrays.asList("-s", option.width + "x" + option.height));
        }
        cmd.add(option.outPath);
        run(cmd, VideoUitls.getDuration(video.videoPath), listener);
    }

    /** Joins the videos one after another (pictures only), each scaled to the output's size. */
    public static void merge(List<EpVideo> videos, OutputOption option, OnEditorListener listener) {
        List<String> cmd = new ArrayList<>(Arrays.asList("-y"));
        StringBuilder graph = new StringBuilder();
        StringBuilder inputs = new StringBuilder();
        long duration = 0;
        for (int i = 0; i < videos.size(); i++) {
            cmd.add("-i");
            cmd.add(videos.get(i).videoPath);
            duration += VideoUitls.getDuration(videos.get(i).videoPath);
            String scale = option.width > 0 && option.height > 0 ? "scale=" + option.width + ":" + option.height + "," : "";
            graph.append(String.format("[%d:v]%ssetsar=1,fps=30,format=yuv420p[v%d];", i, scale, i));
            inputs.append("[v").append(i).append(']');
        }
        graph.append(inputs).append("concat=n=").append(videos.size()).append(":v=1:a=0[out]");
        cmd.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[out]", option.outPath));
        run(cmd, duration, listener);
    }

    /** MP3: the audio alone; MP4: the video with its sound removed. */
    public static void demuxer(String in, String out, Format format, OnEditorListener listener) {
        List<String> cmd = format == Format.MP3
                ? Arrays.asList("-y", "-i", in, "-vn", "-acodec", "libmp3lame", out)
                : Arrays.asList("-y", "-i", in, "-an", "-vcodec", "copy", out);
        run(new ArrayList<>(cmd), VideoUitls.getDuration(in), listener);
    }

    /** Plays the video (vr) and its sound (ar) backwards. */
    public static void reverse(String in, String out, boolean vr, boolean ar, OnEditorListener listener) {
        List<String> cmd = new ArrayList<>(Arrays.asList("-y", "-i", in));
        if (vr) cmd.addAll(Arrays.asList("-vf", "reverse"));
        if (ar && hasAudio(in)) cmd.addAll(Arrays.asList("-af", "areverse"));
        cmd.add(out);
        run(cmd, VideoUitls.getDuration(in), listener);
    }

    /** A one-second clip of the picture at the given frame rate and size. */
    public static void pic2video(String picPath, String out, int w, int h, float rate, OnEditorListener listener) {
        List<String> cmd = new ArrayList<>(Arrays.asList("-y", "-loop", "1", "-i", picPath, "-t", "1", "-r", String.valueOf(rate),
                "-vf", "scale=" + w + ":" + h + ",format=yuv420p", "-c:v", "libx264", out));
        run(cmd, 1_000_000, listener);
    }

    private static boolean hasAudio(String path) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=index",
                    "-of", "csv=p=0", path).redirectErrorStream(true).start();
            String line;
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                line = r.readLine();
            }
            p.waitFor();
            return line != null && !line.trim().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    private static void run(final List<String> args, final long durationUs, final OnEditorListener listener) {
        new Thread(() -> {
            try {
                List<String> cmd = new ArrayList<>();
                cmd.add("ffmpeg");
                cmd.add("-nostdin");
                cmd.addAll(args);
                Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
                try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                    String line;
                    while ((line = r.readLine()) != null) {
                        Matcher m = TIME.matcher(line);
                        if (durationUs > 0 && m.find()) {
                            double s = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
                            listener.onProgress((float) Math.min(1.0, s * 1_000_000 / durationUs));
                        }
                    }
                }
                if (p.waitFor() == 0) listener.onSuccess();
                else listener.onFailure();
            } catch (Exception e) {
                listener.onFailure();
            }
        }).start();
    }
}
