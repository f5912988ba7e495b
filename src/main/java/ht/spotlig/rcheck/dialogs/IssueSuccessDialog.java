package ht.spotlig.rcheck.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.BonusTicket;
import ht.spotlig.rcheck.internal.AppUtils;

/**
 * Tells the user which ticket was just issued: its title, what it gives and its picture. Closing it
 * runs the dismiss listener the caller gave. The ticket and image base URL are kept in the arguments,
 * so a dialog the fragment manager recreates shows the same ticket; it has no dismiss listener.
 */
public class IssueSuccessDialog extends DialogFragment {
    private DialogInterface.OnDismissListener onDismissListener;

    public IssueSuccessDialog() {
    }

    public IssueSuccessDialog(BonusTicket ticket, String imageBaseUrl, DialogInterface.OnDismissListener onDismissListener) {
        Bundle args = new Bundle();
        args.putParcelable("ticket", ticket);
        args.putString("imageBaseUrl", imageBaseUrl);
        setArguments(args);
        this.onDismissListener = onDismissListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BonusTicket ticket = requireArguments().getParcelable("ticket");
        String imageBaseUrl = requireArguments().getString("imageBaseUrl");
        ImageView image = new ImageView(requireContext());
        image.setImageResource(ticket.getType() == BonusTicket.TicketType.LOTTERY
                ? R.drawable.bonus_ticket_type_lottery : R.drawable.bonus_ticket_type_2xpoints);
        if (!TextUtils.isEmpty(ticket.getImageUrl())) {
            Picasso.get().load(AppUtils.buildImageUrl(imageBaseUrl, ticket.getImageUrl())).into(image);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(ticket.getTitle())
                .setMessage(ticket.getDescription())
                .setView(image)
                .setPositiveButton(R.string.generic_dlg_btn_close, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
