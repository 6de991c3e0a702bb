/*
 * Last page of the first-use tour shown by QuickTrip: it inflates its layout and wires the skip
 * button to close the hosting activity with a left-to-right slide.
 */
package syvifen.Mansour.inc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class Fragment4 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.trip_fragment4, container, false);

        Button skipButton = (Button) v.findViewById(R.id.skip_tour_button);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                // The override runs right after finish() so the closing tour animates out with the
                // left-to-right pair instead of the default transition.
                getActivity().overridePendingTransition(R.anim.left_to_right_in, R.anim.left_to_right_out);
            }
        });

        return v;
    }
}
