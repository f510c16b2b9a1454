/*
 * Dialog fragment listing piles, each shown with name, row, column and a finished mark. setData
 * copies the piles and setPosition names the pile to scroll to; refresh rebuilds the list rows
 * from them. The query buttons fetch a new list through the callback by row and column or by name.
 * A tap passes a finished pile to pileChecked and any other to pileSelected, along with the
 * dialog, so the host decides whether to close it.
 */
package com.fenrania.heavyDynamic.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.BaseApp;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.vo.PileFinishStateEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The piles to choose from, searched by row and column or by name. A finished pile goes to
 * pileChecked, another to pileSelected; the host closes the dialog.
 */
public class DialogPileList extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "DialogPileList";
    /**
     * A private copy: setData copies the given list, so later changes to the caller's list do not
     * show here.
     */
    private final List<PilePointModel> piles = new ArrayList<>();
    /**
     * Only used by refresh to choose which row to scroll to; it is matched by UUID.
     */
    private PilePointModel position;
    private PileListCFGCallBack callBack;
    private ArrayAdapter<String> adapter;
    private ListView lvPiles;
    private EditText etRow;
    private EditText etCol;
    private EditText etName;

    public interface PileListCFGCallBack {
        void pileChecked(int position, PilePointModel entity, Dialog dialog);

        void pileSelected(int position, PilePointModel entity, Dialog dialog);

        List<PilePointModel> query(int row, int col);

        List<PilePointModel> query(String name);
    }

    public DialogPileList() {
    }

    /**
     * Safe to call before the view exists; the copy is shown when onCreateView calls refresh.
     */
    public void setData(List<PilePointModel> list) {
        piles.clear();
        if (list != null) {
            piles.addAll(list);
        }
    }

    public void setPosition(PilePointModel pile) {
        this.position = pile;
    }

    public void setCallBack(PileListCFGCallBack callBack) {
        this.callBack = callBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pile_list, container);
        etRow = (EditText) view.findViewById(R.id.et_row_pile_list);
        etCol = (EditText) view.findViewById(R.id.et_col_pile_list);
        etName = (EditText) view.findViewById(R.id.et_name_pile_list);
        view.findViewById(R.id.btn_query_rc_pile_list).setOnClickListener(this);
        view.findViewById(R.id.btn_query_name_pile_list).setOnClickListener(this);
        lvPiles = (ListView) view.findViewById(R.id.lv_pile_list);
        // Holds only display strings, kept index-for-index with piles by refresh.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvPiles.setAdapter(adapter);
        lvPiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // The tapped index matches piles because refresh adds one row per pile in the same
                // order.
                PilePointModel pile = piles.get(index);
                if (callBack == null) {
                    return;
                }
                // Finished piles go to pileChecked, all others to pileSelected.
                if (pile.getIsFinish() == PileFinishStateEnum.FINISH.getMode()) {
                    callBack.pileChecked(index, pile, getDialog());
                } else {
                    callBack.pileSelected(index, pile, getDialog());
                }
            }
        });
        // Shows whatever setData and setPosition supplied before the view was created.
        refresh();
        return view;
    }

    private void refresh() {
        // Rebuilds every row from piles, so the list always mirrors the current copy.
        adapter.clear();
        int at = 0;
        for (int i = 0; i < piles.size(); i++) {
            PilePointModel pile = piles.get(i);
            adapter.add(pile.getPileName() + "  排" + pile.getRow() + " 列" + pile.getSequence()
                    + (pile.getIsFinish() == PileFinishStateEnum.FINISH.getMode() ? "  已完成" : ""));
            // Piles without a UUID never match; if several match, the last one wins.
            if (position != null && pile.getUUID() != null && pile.getUUID().equals(position.getUUID())) {
                at = i;
            }
        }
        // Scrolls to the matched pile, or to the first row when none matches or position is null.
        lvPiles.setSelection(at);
    }

    private static int number(EditText field) {
        String text = field.getText().toString();
        // An empty field gives -1, e.g. row 3 with an empty column queries (3, -1); non-empty text
        // goes to Integer.parseInt.
        return TextUtils.isEmpty(text) ? -1 : Integer.parseInt(text);
    }

    @Override
    public void onClick(View v) {
        if (callBack == null) {
            return;
        }
        if (v.getId() == R.id.btn_query_rc_pile_list) {
            // The query result replaces the list; a null result leaves it empty.
            setData(callBack.query(number(etRow), number(etCol)));
        } else {
            setData(callBack.query(etName.getText().toString()));
        }
        // Rebuilds the rows after either query so the new list shows.
        refresh();
    }

    public void show() {
        // Needs BaseApp.activity to be set; the fixed TAG names the fragment in that manager.
        show(BaseApp.activity.getSupportFragmentManager(), TAG);
    }
}
