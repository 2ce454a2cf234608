/*
 * Lists the machines returned for one toy id in a horizontal list, with two counts above it: how
 * many have status 1 and how many were returned. The toy id comes from the bundle built by
 * newInstance and is read in onCreate. onCreateView binds the views, and only then does
 * onActivityCreated start the request, so the callbacks always find bound views. Tapping an item
 * passes its room id to the host activity and removes the fragment; onAttach requires the host to
 * take that id. A failed request shows its message and also removes the fragment.
 */
package com.valrelio.wawaji.ui.room;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.adapter.SameMachineAdapter;
import com.valrelio.wawaji.base.BaseFragment;
import com.valrelio.wawaji.model.RoomModel;
import com.valrelio.wawaji.model.bean.Machine;
import com.valrelio.wawaji.model.remote.ToyRoomApiImpl;
import com.valrelio.wawaji.utils.ItemBinder;
import com.valrelio.wawaji.utils.ListDivider;
import com.zlc.library.http.HttpCallback;

import java.util.List;

/**
 * Shows the other machines for the same toy, with a free count and a total count. The adapter
 * calls back through onItemClick(); each call reports that machine's room to the host and removes this
 * fragment.
 */
public class SameMachineFragment extends BaseFragment implements ItemBinder<Machine> {

    @BindView(R.id.freeCount)
    TextView mFreeCountTv;

    @BindView(R.id.sameCount)
    TextView mSameCountTv;

    @BindView(R.id.recylerView)
    RecyclerView mRecyclerView;

    /**
     * Bundle keys shared by newInstance and onCreate; renaming one side alone leaves the field
     * null.
     */
    private static final String PARAM_TOY_ID = "toy_id";
    private static final String PARAM_ROOM_ID = "room_id";
    private static final String PARAM_ROOM_PICTURE = "room_picture";

    private OnSameMachineFragmentListener listener;

    private String toyId;
    private String roomId;
    private String roomPicture;

    private final RoomModel machineRepository;

    /**
     * The framework recreates fragments through this no-argument constructor, so every input must
     * travel in the arguments bundle.
     */
    public SameMachineFragment() {
        this.machineRepository = new ToyRoomApiImpl();
    }

    /**
     * @return A new instance of fragment SameMachineFragment.
     */
    public static SameMachineFragment newInstance(String toyId, String roomId, String roomPicture) {
        SameMachineFragment fragment = new SameMachineFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_TOY_ID, toyId);
        args.putString(PARAM_ROOM_ID, roomId);
        args.putString(PARAM_ROOM_PICTURE, roomPicture);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Counts machines whose status equals 1 into the first view and puts the list size in the
     * second, each followed by the same unit suffix. For five machines with two at status 1, the
     * views read 2 and 5; an empty list shows 0 in both.
     */
    private void updateCounts(List<Machine> listMachines) {
        int count = 0;
        for (int i = 0; i < listMachines.size(); i++) {
            if (listMachines.get(i).getStatus() == 1) {
                ++count;
            }
        }
        mFreeCountTv.setText(count + "台");
        mSameCountTv.setText(listMachines.size() + "台");
    }

    /**
     * Lays the list out horizontally and registers this fragment as the adapter's click receiver,
     * so taps reach onItemClick.
     */
    private void setupRecyclerView(List<Machine> listMachines) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        SameMachineAdapter sameMachineAdapter = new SameMachineAdapter(getActivity(), listMachines);
        sameMachineAdapter.setListener(this);
        mRecyclerView.setAdapter(sameMachineAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new ListDivider(LinearLayoutManager.VERTICAL));
    }

    /**
     * Both callback paths hide the loading indicator shown here before doing anything else.
     */
    private void loadSameMachines() {
        showLoading();
        machineRepository.getIdleMachines(toyId, new HttpCallback<List<Machine>>() {
            @Override
            public void onSuccess(List<Machine> listMachines) {
                handleMachines(listMachines);
            }

            @Override
            public void onFailure(Exception e) {
                hideLoading();
                // The response can arrive after the activity is gone; then the toast and the
                // removal are skipped.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // Appending an empty string turns a null message into the text null instead of
                    // passing null to makeText.
                    Toast.makeText(getActivity(), e.getMessage() + "", Toast.LENGTH_SHORT).show();
                    closeFragment();
                }
            }

            private void handleMachines(List<Machine> listMachines) {
                hideLoading();
                // A null list, or an activity that is gone or finishing, leaves the screen as it
                // is apart from the hidden indicator.
                if (listMachines == null || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                updateCounts(listMachines);
                setupRecyclerView(listMachines);
            }
        });
    }

    /**
     * commitAllowingStateLoss lets the removal go through even after the host has saved its state.
     * Any exception raised along the way is swallowed, so closing is best-effort.
     */
    private void closeFragment() {
        try {
            getFragmentManager().beginTransaction().remove(SameMachineFragment.this).commitAllowingStateLoss();
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void onItemClick(View view, Machine bean) {
        // The listener is null after onDetach; in that case the fragment is only removed.
        if (listener != null)
            listener.selectRoom(bean.getRoom_id());
        closeFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadSameMachines();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host cannot receive the selected room id.
        if (context instanceof OnSameMachineFragmentListener) {
            listener = (OnSameMachineFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSameMachineFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            toyId = getArguments().getString(PARAM_TOY_ID);
            roomId = getArguments().getString(PARAM_ROOM_ID);
            roomPicture = getArguments().getString(PARAM_ROOM_PICTURE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_same_machine, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the activity reference stops a late onItemClick() from calling into a detached host.
        listener = null;
    }

    /**
     * Implemented by the host activity to switch to the room picked from the list.
     */
    public interface OnSameMachineFragmentListener {
        void selectRoom(String roomId);
    }
}
