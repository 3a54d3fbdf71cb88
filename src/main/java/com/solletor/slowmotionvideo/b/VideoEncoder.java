/*
 * Runs a bundled ffmpeg binary on one segment of a video. It drops audio, applies the filter in
 * effect, and writes mpeg4 at 2097k bitrate and 60 fps. Because of -y, an existing output file is
 * overwritten.
 */
package com.solletor.slowmotionvideo.b;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class VideoEncoder {

	public static void runFfmpeg(String filePath, String effect, String output, String startTime, String duration) {
		Process p = null;
		try {
			// Runs the ffmpeg binary at the app's data path; startTime and duration go to -ss and -t.
			String[] command = {"/data/data/com.solletor.slowmotionvideo/ffmpeg", "-y", "-ss", startTime, "-t", duration, "-i", filePath,
					"-an", "-filter:v", effect,
					"-b",
					"2097k", "-r", "60", "-vcodec", "mpeg4",output};
			ProcessBuilder pb = new ProcessBuilder(command);
			// Merging stderr into stdout lets the single read loop drain all of ffmpeg's output,
			// so the process is not left blocked on a full pipe.
			pb.redirectErrorStream(true);
			p = pb.start();
			BufferedReader reader=new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;

			// readLine returns null only when ffmpeg closes its output, so this loop waits for the
			// encode to finish.
			while ((line=reader.readLine())!=null) {

				System.out.println("vv--"+line);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached even after an IOException, which is only printed. The caller learns nothing
		// about success.
		if (p != null)
			p.destroy();
	}
}
