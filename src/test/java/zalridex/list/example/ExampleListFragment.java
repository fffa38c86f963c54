/*
 * Minimal ListFragment. createAdapter supplies a SingleTypeAdapter over three fixed strings, each
 * shown in the platform's simple_list_item_1 row, and addTo attaches a new instance to an
 * activity's content area.
 */
package zalridex.list.example;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;

import zalridex.base.helper.ViewHelper;
import zalridex.list.ListFragment;
import zalridex.list.recycler.BaseAdapter;
import zalridex.list.recycler.SingleTypeAdapter;

/**
 * The README's example: a list of a few strings.
 */
public class ExampleListFragment extends ListFragment<String> {

    @Override
    protected BaseAdapter<String> createAdapter() {
        // Copied into an ArrayList because Arrays.asList alone is fixed-size, and adding to or
        // removing from it would throw.
        return new SingleTypeAdapter<String>(getContext(), android.R.layout.simple_list_item_1,
                new ArrayList<>(Arrays.asList("Apple", "Banana", "Cherry"))) {
            @Override
            public void bindData(@NonNull ViewHelper helper, int position, @NonNull String data) {
                // text1 is the id of the TextView inside simple_list_item_1.
                TextView text = helper.getView(android.R.id.text1);
                text.setText(data);
            }
        };
    }

    public static ExampleListFragment addTo(FragmentActivity activity) {
        ExampleListFragment fragment = new ExampleListFragment();
        // commitNow rather than commit, so getView is ready as soon as addTo returns.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .commitNow();
        return fragment;
    }
}
