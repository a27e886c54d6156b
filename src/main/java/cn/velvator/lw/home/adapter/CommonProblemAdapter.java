/*
 * Lists FAQ entries, each row showing a numbered question and, for the selected row only, its
 * answer. Both texts come from two parallel string arrays that the constructor reads once. The
 * caller picks the open row with setPosition, and the change shows only after the list redraws,
 * because getView alone decides visibility.
 */
package cn.velvator.lw.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velvator.lw.R;

import java.util.List;

/*
 * 常见问题: 每行一个问题, 点中的那一行展开答案
 */

public class CommonProblemAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Entry i stands for question i of R.array.problem_questions and its answer.
     */
    private List<Integer> list;
    private String[] questions;
    private String[] answers;
    /**
     * The row whose answer is shown; -1 while none has been tapped.
     */
    private int position = -1;

    public CommonProblemAdapter(Context context, List<Integer> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        // Both arrays are read with the same index, so they must match in order and length. An
        // entry in list beyond either array throws ArrayIndexOutOfBoundsException in getView.
        questions = context.getResources().getStringArray(R.array.problem_questions);
        answers = context.getResources().getStringArray(R.array.problem_answers);
    }

    /**
     * Only records the row; nothing is redrawn here. A value that matches no row, such as -1,
     * hides every answer.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.common_problem_item, parent, false);
            mHolder.mTvQuestion = convertView.findViewById(R.id.tv_question);
            mHolder.mTvAnswer = convertView.findViewById(R.id.tv_answer);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // The entry is an array index, not the row position. For a list of [2, 0], the first row
        // shows the third question, numbered "3. ".
        int index = list.get(position);
        mHolder.mTvQuestion.setText((index + 1) + ". " + questions[index]);
        mHolder.mTvAnswer.setText(answers[index]);
        // Visibility is set on every bind, both ways, because a recycled row may still show the
        // answer of the row it held before.
        mHolder.mTvAnswer.setVisibility(position == this.position ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView mTvQuestion;
        TextView mTvAnswer;
    }
}
