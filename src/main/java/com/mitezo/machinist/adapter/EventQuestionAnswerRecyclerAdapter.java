/*
 * Lists question-and-answer pairs in a RecyclerView, one row per EventQuestionAnswer. Rows are
 * inflated from the event_question_ans layout, and their question and answer text views are filled
 * on bind. The list is held by reference, so the caller must notify the adapter after changing it.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitezo.machinist.R;
import com.mitezo.machinist.model.EventQuestionAnswer;
import com.mitezo.machinist.ui.activities.AddEventsQuestionActivity;

import java.util.List;

public class EventQuestionAnswerRecyclerAdapter extends RecyclerView.Adapter {

     private List<EventQuestionAnswer> eventQuestionAnswer;
    private Context context;

    private boolean onBind;
    private static LayoutInflater inflater ;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_question_ans, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;

    }

    /**
     * Looks up the row's views once per holder, so binding only has to set text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView eventQuestion;
        TextView eventAnswer;
        LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            eventQuestion = (TextView) itemView.findViewById(R.id.txtQuestion);
            eventAnswer = (TextView) itemView.findViewById(R.id.txtAnswer);
            linearLayout = (LinearLayout)itemView.findViewById(R.id.eventQuesAnsLinearLayout);
        }
    }

    public EventQuestionAnswerRecyclerAdapter(Context context, List<EventQuestionAnswer> getInflatedlist, AddEventsQuestionActivity addEventsQuestionActivity) {
        this.context = context;
        this.eventQuestionAnswer= getInflatedlist;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // This cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        final  ViewHolder viewHolder = (ViewHolder) holder;
        onBind = true;

        final EventQuestionAnswer result =  eventQuestionAnswer.get(position);
        viewHolder.eventQuestion.setText(result.getQuestion());
        viewHolder.eventAnswer.setText(result.getAnswer());

    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size.
        return eventQuestionAnswer.size();
    }


}
