/*
 * Dialog that shows an image fetched with Picasso from the server's upload folder, naming the file
 * by the string passed to newInstance. The name travels in the fragment arguments and is read back
 * in onCreate before the view is built. The launcher icon replaces the image when loading fails.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link QRDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class QRDialogFragment extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private String mParam1;

    private ImageView image_qr;


    /**
     * The framework re-creates fragments through this constructor, which is why the file name must
     * come from the arguments rather than from a constructor parameter.
     */
    public QRDialogFragment() {
        // Required empty public constructor
    }


    public static QRDialogFragment newInstance(String param1) {
        QRDialogFragment fragment = new QRDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
        View view = inflater.inflate(R.layout.dialog_pic, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        image_qr = view.findViewById(R.id.image_qr);
        // Loads in the background and fills the image view when done; until then the view keeps
        // whatever its layout gave it.
        Picasso.with(getActivity())
                .load("https://www.repair-service.example:7070/upload/" + mParam1)
                .error(R.mipmap.ic_launcher)
                .into(image_qr);
    }

}
