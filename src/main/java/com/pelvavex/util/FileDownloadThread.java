/*
 * One thread downloads one fixed-size block of a remote file and writes it at the same offset of a
 * shared local file. Several threads with consecutive threadNo values cover consecutive blocks.
 * The thread driving the download polls getDownloadLength for progress and isCompleted for the
 * end; both fields are volatile so that those reads see the worker's writes.
 */
package com.pelvavex.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分块下载：第threadNo块（从1开始，每块blockSize字节）写入文件的对应位置。
 */
public class FileDownloadThread extends Thread {

	private URL url;
	private File file;
	private int blockSize;
	private int threadNo;
	private volatile int downloadLength;
	private volatile boolean isCompleted;

	public FileDownloadThread(URL url, File file, int blockSize, int threadNo) {
		this.url = url;
		this.file = file;
		this.blockSize = blockSize;
		this.threadNo = threadNo;
	}

	@Override
	public void run() {
		// The cast to long keeps large offsets from overflowing. For example, blockSize 1000 and
		// threadNo 3 give bytes 2000 to 2999.
		long start = (long) blockSize * (threadNo - 1);
		long end = start + blockSize - 1;
		HttpURLConnection conn = null;
		BufferedInputStream in = null;
		RandomAccessFile raf = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			// HTTP ranges are inclusive at both ends, which is why end is start + blockSize - 1.
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
			in = new BufferedInputStream(conn.getInputStream());
			int len;
			// Without a 206 reply, the body starts at byte 0, so the bytes before this block are
			// skipped. The loop stops early if skip returns 0.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				long skipped = 0; // 服务器不支持Range时跳过前面的块
				while (skipped < start && (len = (int) in.skip(start - skipped)) > 0) {
					skipped += len;
				}
			}
			// Mode rw creates the file if it is missing, and seek lets each thread write its own
			// region without truncating the others.
			raf = new RandomAccessFile(file, "rw");
			raf.seek(start);
			byte[] buffer = new byte[1024];
			// Each read is capped at the bytes left in the block, so the thread never writes past
			// its region. The last block can end earlier at end of stream.
			while (downloadLength < blockSize && (len = in.read(buffer, 0,
					Math.min(buffer.length, blockSize - downloadLength))) != -1) {
				raf.write(buffer, 0, len);
				downloadLength += len;
			}
			raf.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception ignored) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
			// Also set after a failure, so completion alone does not mean the block is full;
			// downloadLength shows how much was written.
			isCompleted = true;
		}
	}

	public int getDownloadLength() {
		return downloadLength;
	}

	public boolean isCompleted() {
		return isCompleted;
	}
}
