/*
 * Plain value holder for a day count, a launch count and two flags: the constructor sets them
 * once, the matching getters return them unchanged, and there are no setters or range checks.
 */
package com.brivirel.rateorpromote;

public class RecordDaysAndTimeBeforeShowing {

	private int mDaysBeforeShowing;
	private int mLaunchingCount;
	private boolean mIsOngoing;
	private boolean mIsRepeatable;

	public RecordDaysAndTimeBeforeShowing(int mDaysBeforeShowing,
			int mLaunchingCount, boolean mIsOngoing, boolean mIsRepeatable) {
		super();
		this.mDaysBeforeShowing = mDaysBeforeShowing;
		this.mLaunchingCount = mLaunchingCount;
		this.mIsOngoing = mIsOngoing;
		this.mIsRepeatable = mIsRepeatable;
	}

	public int getDaysBeforeshowing() {
		return mDaysBeforeShowing;
	}

	public int getLaunchingCount() {
		return mLaunchingCount;
	}

	public boolean getIsOngoing() {
		return mIsOngoing;
	}

	public boolean getIsRepeatable() {
		return mIsRepeatable;
	}

}
