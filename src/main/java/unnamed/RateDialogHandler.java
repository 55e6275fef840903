package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbebex.fakegpsdonate.R;

/**
 * The rate dialog's stars: a click lights that many stars, shows the matching message and records
 * the rating (PRR), so the dialog is not asked again. The top rating opens the store page.
 */
public final class RateDialogHandler implements View.OnClickListener {
    public static final int[] starIds = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};

    public final ImageView[] stars = new ImageView[5];
    public Activity activity;
    public Dialog dialog;
    public String[] messages;
    public TextView messageView;

    @Override
    public final void onClick(View view) {
        int rating = 0;
        for (int i = 0; i < starIds.length; i++)
            if (starIds[i] == view.getId()) rating = i + 1;
        for (int i = 0; i < stars.length; i++)
            stars[i].setImageResource(i < rating ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        messageView.setText(messages[rating - 1]);
        activity.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("PRR", true).apply();

        if (rating == starIds.length) {
            dialog.dismiss();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.melbebex.fakegpsdonate")));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
