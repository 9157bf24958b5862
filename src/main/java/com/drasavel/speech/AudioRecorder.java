/*
 * Captures microphone PCM into a ring of three AudioQueueBuffers for other code to read. open sets
 * the format and sizes each buffer at five blocks. record checks the permission and starts a
 * RecordThread, which appends each read to the current buffer and moves on when the buffer is
 * full. Readers take filled buffers from getFullQueueBuffer. The writer only moves into a buffer
 * whose size is below a block again, e.g. after reset; if none is, recording stops.
 */
package com.drasavel.speech;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.cocos2dx.javascript.AppActivity;

public class AudioRecorder {
	/** 队列buffer */
	private AudioQueueBuffer[] bufferQueue;
	/** 当前使用的队列buffer索引 */
	private volatile int curBufferIndex;
	/** 配置信息 */
	private int minAudioBufSize;
	private int audioFormatChannel;
	private int audioFormatEncoding;
	private int audioFormatSampleRate;
	/** 两个标志位 */
	private boolean isOpened;
	private volatile boolean isRecording;
	/** 当前正在工作的队列buffer */
	private AudioQueueBuffer curWorkingBuffer;

	/* 打开录音器 */
	public boolean open(int channels, int bitsPerSample, int sampleRate) {
		/* 已经打开则返回 */
		if (isOpened) {
			Log.e("AudioRecorder", "Recorder has been opened, can't open again!");
			return false;
		}

		if (bitsPerSample == 16) {
			audioFormatEncoding = AudioFormat.ENCODING_PCM_16BIT;
		} else if (bitsPerSample == 8) {
			audioFormatEncoding = AudioFormat.ENCODING_PCM_8BIT;
		} else {
			audioFormatEncoding = AudioFormat.ENCODING_DEFAULT;
			Log.e("AudioRecorder", "Unsuppoted bits per sample " + bitsPerSample);
			return false;
		}

		// 检测通道是单通 还是 双通 Chanel
		if (channels == 1) {
			audioFormatChannel = AudioFormat.CHANNEL_IN_MONO;
		} else if (channels == 2) {
			audioFormatChannel = AudioFormat.CHANNEL_IN_STEREO;
		} else {
			audioFormatChannel = AudioFormat.CHANNEL_IN_DEFAULT;
			Log.e("AudioRecorder", "Unsuppoted audio channel " + channels);
			return false;
		}

		// 音频的采样率
		audioFormatSampleRate = sampleRate;
		minAudioBufSize = AudioRecord.getMinBufferSize(sampleRate, audioFormatChannel, audioFormatEncoding);

		// 构造队列缓冲区（容量为最小缓冲区的5倍）
		bufferQueue = new AudioQueueBuffer[3];
		for (int i = 0; i < bufferQueue.length; i++) {
			// For example, a 1000-byte minimum gives 5000-byte buffers.
			bufferQueue[i] = new AudioQueueBuffer(minAudioBufSize * 5, minAudioBufSize);
		}

		// 标记已打开
		isOpened = true;
		return true;
	}

	/* 开始录音，成功则启动录音线程 */
	public boolean record() {
		/* 检查权限 */
		if (ContextCompat.checkSelfPermission(AppActivity.activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			// 先把权限申请出来
			ActivityCompat.requestPermissions(AppActivity.activity, new String[] { Manifest.permission.RECORD_AUDIO }, 0);
			return false;
		}

		/* 其他状态检查 */
		if (!isOpened) {
			Log.e("AudioRecorder", "Recorder can't play before open!");
			return false;
		}
		if (isRecording) {
			Log.e("AudioRecorder", "Recorder is running, can't start record!");
			return false;
		}

		/* 重置队列buffer并启动线程 */
		for (int i = 0; i < bufferQueue.length; i++) {
			// Clears data left from an earlier recording, so getFullQueueBuffer does not return
			// stale buffers.
			bufferQueue[i].reset();
		}
		curBufferIndex = 0;
		curWorkingBuffer = bufferQueue[curBufferIndex];
		isRecording = true;
		new RecordThread().start();
		return true;
	}

	/* 停止录音（非立即停止） */
	public void stop() {
		// The thread sees this at its next loop check, after the current read returns.
		isRecording = false;
	}

	/* 返回当前可用的Buffer，可能为null */
	public AudioQueueBuffer nextQueueBuffer() {
		//下一个Buffer为空时才切换过去，否则返回null
		int nextBufferIndex = (curBufferIndex + 1) % bufferQueue.length;
		// Moves into the next buffer only if it is empty; a null here makes RecordThread stop.
		if (bufferQueue[nextBufferIndex].isEmpty()) {
			curBufferIndex = nextBufferIndex;
			return bufferQueue[curBufferIndex];
		}
		return null;
	}

	/* 返回已有数据可供读取的Buffer，可能为null */
	public AudioQueueBuffer getFullQueueBuffer() {
		// Skips the buffer being written and checks the other two in ring order, e.g. current 0
		// checks 1 then 2.
		int searchBufferIndex = curBufferIndex;
		for (int i = 1; i < bufferQueue.length; i++) {
			int index = (searchBufferIndex + i) % bufferQueue.length;
			if (!bufferQueue[index].isEmpty()) {
				return bufferQueue[index];
			}
		}
		return null;
	}

	/** 录音线程 */
	class RecordThread extends Thread {
		public void run() {
			AudioRecord audioRecord = null;
			try {
				byte[] tmpBuffer = new byte[minAudioBufSize];
				audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, audioFormatSampleRate, audioFormatChannel, audioFormatEncoding, minAudioBufSize);
				audioRecord.startRecording();

				while (isRecording) {
					// Reads at most one block; zero or negative results, such as error codes, are
					// ignored.
					int numberRead = audioRecord.read(tmpBuffer, 0, minAudioBufSize);
					if (numberRead > 0) {
						curWorkingBuffer.appendData(tmpBuffer, numberRead);
						// Each read is at most one block, and the buffer is switched once less
						// than a block is free, so appendData never has to drop data. For example,
						// 4700 of 5000 bytes used already counts as full.
						if (curWorkingBuffer.isFull()) {
							curWorkingBuffer = nextQueueBuffer();
							if (curWorkingBuffer == null) {
								Log.e("RecordThread", "No empty queue buffer to queue audio data! Stop!");
								isRecording = false;
							}
						}
					}
				}

				audioRecord.stop();
				audioRecord.release();
			} catch (Throwable t) {
				t.printStackTrace();
				isRecording = false;
				if (audioRecord != null) {
					audioRecord.release();
				}
			}
		}
	}

}
