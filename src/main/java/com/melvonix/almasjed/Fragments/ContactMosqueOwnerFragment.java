/*
 * Shows a dialog for writing a message to one mosque owner chosen from a spinner, then hands that
 * owner's mail address, the title and the body to ShareManager.sendMail. The owner list must be
 * set through newInstance or setOwnersList before onCreateView runs, because the adapter is built
 * from it only once there. onCreateDialog styles a bare window and onCreateView binds the layout
 * and its click handlers. The cancel icon and the cancel button both just dismiss the dialog.
 */
package com.melvonix.almasjed.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melvonix.almasjed.Control.ShareManager;
import com.melvonix.almasjed.Control.UserController;
import com.melvonix.almasjed.Entities.User;
import com.melvonix.almasjed.R;

import java.util.List;

public class ContactMosqueOwnerFragment extends DialogFragment {

    public View loading;
    public EditText messageBody;
    public EditText messageTitle;
    public ImageView cancel;
    public Button cancelButton;
    public Button send;
    public int massjidId;
    public int userId = 2;
    public UserController userControllor;
    /**
     * Read once in onCreateView; when it is null or empty the spinner gets no adapter and Send
     * does nothing.
     */
    public List<User> ownersList;
    public Spinner selectOwnerSpinner;
    public TextView warning;


    /**
     * The list is kept only in a field, not in the arguments Bundle, so a fragment the system
     * recreates starts with a null list and an empty spinner.
     */
    public static ContactMosqueOwnerFragment newInstance(List<User> ownersList) {
        ContactMosqueOwnerFragment f = new ContactMosqueOwnerFragment();
        f.setOwnersList(ownersList);
        return f;
    }

    public void setOwnersList(List<User> ownersList) {
        this.ownersList = ownersList;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getContext());

        // The title feature has to be removed before the dialog's content is set, which
        // DialogFragment does after this method returns.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout's own background and shape show
        // instead of the default dialog frame.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;

        return mDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_owner, container, false);

        loading = view.findViewById(R.id.ContactOwner_LoadingView);
        messageBody = (EditText) view.findViewById(R.id.ContactOwner_MessageBody);
        messageTitle = (EditText) view.findViewById(R.id.ContactOwner_MessageTitle);
        cancel = (ImageView) view.findViewById(R.id.ContactOwner_CancelImageView);

        selectOwnerSpinner = view.findViewById(R.id.ContactOwner_OwnerNameSpinner);

        // Guards the adapter, whose getCount dereferences the list, against a missing or empty
        // owner list.
        if (ownersList != null && ownersList.size() > 0) {
            SpinnerAdapter adapter = new SpinnerAdapter(getContext(), ownersList);
            selectOwnerSpinner.setAdapter(adapter);
        }


        cancelButton = (Button) view.findViewById(R.id.ContactOwner_CancelButtom);
        send = (Button) view.findViewById(R.id.ContactOwner_SendButton);

        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String message;
                String title;

                // An empty field becomes "" rather than blocking the send, so a mail can go out
                // with no title or no body.
                if (messageBody.getText() != null && messageBody.getText().length() > 0) {

                    message = messageBody.getText().toString();

                } else {
                    message = "";
                }


                if (messageTitle.getText() != null && messageTitle.getText().length() > 0) {

                    title = messageTitle.getText().toString();

                } else {
                    title = "";
                }

                // getSelectedItem returns null when the spinner has no adapter or no items; the
                // click is then silently ignored.
                User selectedUser = (User) selectOwnerSpinner.getSelectedItem();
                if (selectedUser == null) {
                    return;
                }

                ShareManager.sendMail(getActivity(), selectedUser.getMail(), title, message);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        userControllor = new UserController();
        return view;
    }


    /**
     * Shows each owner by name. BaseAdapter's default getDropDownView calls getView, so the open
     * dropdown uses the same row layout.
     */
    class SpinnerAdapter extends BaseAdapter {
        public Context context;
        public List<User> users;

        public SpinnerAdapter(Context ctx, List<User> usersList) {
            this.context = ctx;
            this.users = usersList;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the spinner selection is read by position through getItem,
            // not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on each call instead of reusing convertView, and getActivity()
            // must be non-null, so this only works while the fragment is attached.
            convertView = getActivity().getLayoutInflater().inflate(R.layout.spinner_layout, null);
            TextView txt = (TextView) convertView.findViewById(R.id.Spinner_TextView);
            User user = users.get(position);
            txt.setText(user.getName());
            return convertView;
        }
    }
}
