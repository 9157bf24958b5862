/*
 * Plays raw PCM audio that other code feeds into a ring of three AudioQueueBuffers. open picks the
 * encoding and channel layout and sizes the buffers. play starts a PlayRunnable on a shared pool,
 * which creates an AudioTrack and writes buffers in ring order until it reaches one holding less
 * than a block, then releases the track. Producers get a free buffer from getEmptyQueueBuffer and
 * fill it. All live tracks sit in a static list so setAudioVolume can change every player at once.
 */
package com.drasavel.speech;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AudioPlayer {
	/** 保存所有的AudioTrack，这样才能通过外部控制声音 */
	private static List<AudioTrack> audioTrackList = new LinkedList<AudioTrack>();
	/** 全局音量，新建AudioTrack时也使用该音量 */
	private static float volume = 1.0f;

	/**
	 * 32 core and 32 max threads with an unbounded queue: up to 32 players run at once, and later
	 * play calls wait. allowCoreThreadTimeOut lets idle threads end after 30 seconds.
	 */
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(32, 32, 30, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
	static {
		executor.allowCoreThreadTimeOut(true);
	}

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
	private volatile boolean isPlaying;
	/** 当前正在工作的队列buffer */
	private AudioQueueBuffer curWorkingBuffer;
	/** 播放线程 */
	private PlayRunnable playThread;
	/** 音量大小 */
	private float customVolume = -1;
	//存储当前运行的AudioTrack对象
	private AudioTrack mAudioTrack;

	static public void setAudioVolume(float inVolume) {
		volume = inVolume;

		operationAudioTrackList(new Runnable() {
			public void run() {
				ListIterator<AudioTrack> iter = audioTrackList.listIterator();
				while (iter.hasNext()) {
					AudioTrack track = iter.next();
					track.setStereoVolume(volume, volume);
				}
			}
		});
	}

	/* 打开播放器（参数由缓存读取线程确定） */
	public boolean open(int channels, int bitsPerSample, int sampleRate) {
		/* 已经打开则返回 */
		if (isOpened) {
			Log.e("AudioPlayer", "Player has been opened, can't open again!");
			return false;
		}

		if (bitsPerSample == 16) {
			audioFormatEncoding = AudioFormat.ENCODING_PCM_16BIT;
		} else if (bitsPerSample == 8) {
			audioFormatEncoding = AudioFormat.ENCODING_PCM_8BIT;
		} else {
			audioFormatEncoding = AudioFormat.ENCODING_DEFAULT;
			Log.e("AudioPlayer", "Unsuppoted bits per sample " + bitsPerSample);
			return false;
		}

		// 检测通道是单通 还是 双通 Chanel
		if (channels == 1) {
			audioFormatChannel = AudioFormat.CHANNEL_OUT_MONO;
		} else if (channels == 2) {
			audioFormatChannel = AudioFormat.CHANNEL_OUT_STEREO;
		} else {
			audioFormatChannel = AudioFormat.CHANNEL_OUT_DEFAULT;
			Log.e("AudioPlayer", "Unsuppoted audio channel " + channels);
			return false;
		}

		// 音频的采样率
		audioFormatSampleRate = sampleRate;
		minAudioBufSize = AudioTrack.getMinBufferSize(sampleRate, audioFormatChannel, audioFormatEncoding);

		// 构造队列缓冲区（容量为最小缓冲区的两倍）
		bufferQueue = new AudioQueueBuffer[3];
		for (int i = 0; i < bufferQueue.length; i++) {
			// Each buffer holds two blocks of minAudioBufSize. For example, a 1024-byte minimum
			// gives 2048-byte buffers that count as empty below 1024 bytes.
			bufferQueue[i] = new AudioQueueBuffer(minAudioBufSize * 2, minAudioBufSize);
		}

		// 标记已打开
		isOpened = true;
		return true;
	}

	/* 打开播放器成功则启动播放线程 */
	public boolean play() {
		if (!isOpened) {
			Log.e("AudioPlayer", "Player can't play before open!");
			return false;
		}
		if (isPlaying) {
			Log.e("AudioPlayer", "Player is running, can't start playing!");
			return false;
		}

		// Playback always begins with buffer 0, which the loop writes first whether or not it has
		// been filled.
		curBufferIndex = 0;
		curWorkingBuffer = bufferQueue[curBufferIndex];
		isPlaying = true;
		playThread = new PlayRunnable();
		executor.execute(playThread);
		return true;
	}

	/* 清空队列，重置 */
	public void resetQueueBuffer() {
		for (int i = 0; i < bufferQueue.length; i++) {
			bufferQueue[i].reset();
		}
	}

	/* 停止播放器 */
	public void stop() {
		if (isPlaying) {
			isPlaying = false;
		}
	}

	/* 返回当前可用的Buffer，可能为null */
	public AudioQueueBuffer nextQueueBuffer() {
		// Advances the index even when the next buffer is empty, and the null result ends
		// playAudioLoop. For example, from index 2 it checks buffer 0.
		curBufferIndex = (curBufferIndex + 1) % bufferQueue.length;
		if (bufferQueue[curBufferIndex].isEmpty()) {
			return null;
		}
		return bufferQueue[curBufferIndex];
	}

	/* 返回可用于数据存储的Buffer,可能为null */
	public AudioQueueBuffer getEmptyQueueBuffer() {
		// While playing, this searches the two buffers after the one being played, e.g. current 1
		// checks 2 then 0. When stopped it starts from -1 and checks only 0 and 1.
		int searchBufferIndex = isPlaying ? curBufferIndex : -1;
		for (int i = 1; i < bufferQueue.length; i++) {
			int index = (searchBufferIndex + i) % bufferQueue.length;
			if (bufferQueue[index].isEmpty()) {
				return bufferQueue[index];
			}
		}
		return null;
	}

	/* 获取当前播放状态，true = playing, false = stopped */
	public boolean isPlaying() {
		return isPlaying;
	}

	/* 设置当前播放器的音量 */
	public void setVolume(float volume) {
		customVolume = volume;
		if (mAudioTrack != null) {
			mAudioTrack.setStereoVolume(volume, volume);
		}
	}

	public AudioTrack createAudioTrack() {

		final AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioFormatSampleRate, audioFormatChannel, audioFormatEncoding, minAudioBufSize, AudioTrack.MODE_STREAM);

		if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
			return null;
		}

		operationAudioTrackList(new Runnable() {
			public void run() {
				audioTrackList.add(audioTrack);
			}
		});

		// A per-player volume, when set (not negative), wins over the global one.
		audioTrack.setStereoVolume(customVolume < 0 ? volume : customVolume, customVolume < 0 ? volume : customVolume);
		audioTrack.play();
		return audioTrack;
	}

	public void destroyAudioTrack(final AudioTrack audioTrack) {
		if (audioTrack != null) {
			operationAudioTrackList(new Runnable() {
				public void run() {
					audioTrackList.remove(audioTrack);
				}
			});

			audioTrack.stop();
			audioTrack.release();
		}
	}

	/**
	 * Synchronized on the class, so list tasks from all players run one at a time.
	 */
	synchronized static public void operationAudioTrackList(Runnable task) {
		task.run();
	}

	/** 播放线程 */
	class PlayRunnable implements Runnable {
		public void run() {
			AudioTrack audioTrack = createAudioTrack();
			if (audioTrack == null) {
				Log.e("AudioPlayer", "Create audio track failed!");
				isPlaying = false;
				return;
			}

			playAudioLoop(audioTrack);

			destroyAudioTrack(audioTrack);
		}
	}

	public void playAudioLoop(AudioTrack audioTrack) {
		mAudioTrack = audioTrack;
		while (isPlaying) {
			if (curWorkingBuffer != null) {
				// Writes the buffer's size but never fewer than minAudioBufSize bytes, then
				// empties the buffer so the producer can refill it.
				audioTrack.write(curWorkingBuffer.getData(), 0, curWorkingBuffer.getSize() > minAudioBufSize ? curWorkingBuffer.getSize() : minAudioBufSize);
				curWorkingBuffer.reset();
				curWorkingBuffer = nextQueueBuffer();
			} else {
				isPlaying = false;
				break;
			}

			try {
				// Paces the loop at about 50 ms per buffer; an interrupt ends the loop without
				// clearing isPlaying.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		mAudioTrack = null;

		try {
			// Keeps the track for half a second before destroyAudioTrack stops and releases it.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
