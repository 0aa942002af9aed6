package com.brivirel.rateorpromote;

/**
 * One dialog's texts, store link and show schedule. The schedule array is kept as passed; an empty
 * array means RateOrPromote never shows this dialog.
 */
public class DialogData {
	private String mDialogTitle;
	private String mDialogMessage;
	private String mDialogButton1;
	private String mDialogButton2;

	private String mDialogLink;

	private RecordDaysAndTimeBeforeShowing mDaysAndTimesBeforeShow[];
	/**
	 * True makes the dialog count back events; false makes it count runs.
	 */
	private boolean mShowWithBack;

	public DialogData(String dialogTitle, String dialogMessage, String dialogButton1, String dialogButton2, String dialogLink, RecordDaysAndTimeBeforeShowing[] recordDaysAndTimeBeforeShowings, boolean showWithBack) {
		this.mDialogTitle = dialogTitle;
		this.mDialogMessage = dialogMessage;
		this.mDialogButton1 = dialogButton1;
		this.mDialogButton2 = dialogButton2;
		this.mDialogLink = dialogLink;
		this.mDaysAndTimesBeforeShow = recordDaysAndTimeBeforeShowings;
		this.mShowWithBack = showWithBack;
	}

	/**
	 * Get Dialog Title
	 *
	 * @return string
	 */
	public String getDialogTitle() {
		return mDialogTitle;
	}

	/**
	 * Get Dialog Message
	 *
	 * @return string
	 */
	public String getDialogMessage() {
		return mDialogMessage;
	}

	/**
	 * Get First Button Caption
	 *
	 * @return string
	 */
	public String getDialogButton1() {
		return mDialogButton1;
	}

	/**
	 * Get Second Button Caption
	 *
	 * @return string
	 */
	public String getDialogButton2() {
		return mDialogButton2;
	}

	/**
	 * Get Dialog Link
	 *
	 * @return string
	 */
	public String getDialogLink() {
		return mDialogLink;
	}

	/**
	 * Get Days And Count for Show
	 *
	 * @return RecordDaysAndTimeBeforeShowing[]
	 */
	public RecordDaysAndTimeBeforeShowing[] getDaysAndCount() {
		return mDaysAndTimesBeforeShow;
	}

	/**
	 * Get Days And Count for Show length
	 *
	 * @return int
	 */
	public int getDaysAndCountBeforeShowingLength() {
		// Throws NullPointerException if the schedule array was null.
		return mDaysAndTimesBeforeShow.length;
	}
    
    public boolean getShowWithBack() {
        return mShowWithBack;
    }

}
