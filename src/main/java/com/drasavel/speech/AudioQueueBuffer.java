/*
 * Fixed-size byte buffer for PCM data whose capacity is a whole number of blocks, used in rings by
 * AudioPlayer and AudioRecorder. Empty and full are judged in whole blocks rather than bytes.
 */
package com.drasavel.speech;

import android.util.Log;

public class AudioQueueBuffer {
	/** 缓存音频数据的总容量和音频Block大小 */
	private int capacity;
	private int blockSize;
	/** 内部缓存数据（大小为capacity B） */
	private byte[] data;
	/** 音频数据当前占用大小 */
	private int size;

	/** 构造函数（总大小向下调整为AudioBlock整数倍） */
	public AudioQueueBuffer(int capacity, int blockSize) {
		this.capacity = capacity;
		this.blockSize = blockSize;

		// Rounds capacity down to whole blocks, e.g. 5000 with blocks of 1200 gives 4 blocks, 4800
		// bytes; blockSize must be above zero.
		int blockNumbers = capacity / blockSize;
		this.capacity = blockSize * blockNumbers;
		data = new byte[this.capacity];
		size = 0;
	}

	/** 追加新的数据，超出剩余空间的部分会被丢弃 */
	public void appendData(byte[] newData, int newSize) {
		// Data past the free space is dropped. For example, 800 bytes offered with 4500 of 4800
		// used copies only 300.
		if (newSize > capacity - size) {
			newSize = capacity - size;
			Log.e("AudioQueueBuffer", "No more space for appending data, some data may be lost!");
		}
		System.arraycopy(newData, 0, data, size, newSize);
		size += newSize;
	}

	/** 是否为满（剩余空间不足一个Block） */
	public boolean isFull() {
		return capacity - size < blockSize;
	}

	/** 是否为空（占用大小不足一个Block） */
	public boolean isEmpty() {
		// A buffer holding some data but less than one block still counts as empty.
		return !(size >= blockSize);
	}

	/** 获取当前Buffer占用的大小 */
	public int getSize() {
		return size;
	}

	/** 获取Buffer总容量 */
	public int getCapacity() {
		return capacity;
	}

	/** 设置Buffer占用的大小 */
	public void setSize(int size) {
		this.size = size;
		if (this.size > capacity) {
			this.size = capacity;
		}
	}

	/** 返回数据地址 */
	public byte[] getData() {
		return data;
	}

	/** 重置 */
	public void reset() {
		size = 0;
	}
}
