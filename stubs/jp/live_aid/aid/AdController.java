package jp.live_aid.aid;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the AID ad SDK: it counts the attempts to show each dialog type, asks the blocker,
 * and shows a plain dialog with close and quit buttons in place of the ad.
 */
public class AdController {
	private static final String TAG = "AdController";

	public enum DialogType {
		ON_EXIT
	}
	public enum CreativeStyle {
		POPUP_IMAGE
	}
	public interface DialogBlocker {
		boolean shouldBlock(AdController controller, DialogType type);
	}

	private final Activity _activity;
	private final Map<DialogType, Integer> _attempts = new EnumMap<DialogType, Integer>(DialogType.class);
	private DialogBlocker _dialogBlocker;
	private CreativeStyle _creativeStyle;

	public AdController(String adId, Activity activity)
	{
		this._activity = activity;
	}

	public void setDialogBlocker(DialogBlocker blocker)
	{
		this._dialogBlocker = blocker;
	}

	public void setCreativeStyle(CreativeStyle style)
	{
		this._creativeStyle = style;
	}

	public int countAttemptsToShowDialogOfType(DialogType type)
	{
		Integer count = this._attempts.get(type);
		return count == null ? 0 : count;
	}

	public void startPreloading()
	{
		Log.d(TAG, "startPreloading");
	}

	public void stopPreloading()
	{
		Log.d(TAG, "stopPreloading");
	}

	public void showDialog(DialogType type)
	{
		this._attempts.put(type, this.countAttemptsToShowDialogOfType(type) + 1);
		if (this._dialogBlocker != null && this._dialogBlocker.shouldBlock(this, type)) {
			return;
		}
		Log.d(TAG, "showDialog " + type + " " + this._creativeStyle);
		final Dialog dialog = new Dialog(this._activity);
		LinearLayout buttons = new LinearLayout(this._activity);
		buttons.addView(this.button(dialog, "Close", false));
		buttons.addView(this.button(dialog, "Quit", true));
		dialog.setContentView(buttons);
		dialog.show();
	}

	private Button button(final Dialog dialog, String label, final boolean quit)
	{
		Button button = new Button(this._activity);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view)
			{
				if (quit) {
					AdController.this.dialogQuitButtonWasClicked(dialog, view);
				} else {
					AdController.this.dialogCloseButtonWasClicked(dialog, view);
				}
			}
		});
		return button;
	}

	protected void dialogCloseButtonWasClicked(Dialog dialog, View view)
	{
		dialog.dismiss();
	}

	protected void dialogQuitButtonWasClicked(Dialog dialog, View view)
	{
		dialog.dismiss();
	}
}
