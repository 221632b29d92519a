/*
 * Shows the questions and answers from a FaqInfo, passed in the intent extras, as an accordion in
 * which tapping a question toggles its answer and collapses all others. answerShow holds one
 * visibility flag per entry, and check holds the last tapped position. The click listener updates
 * both and asks the adapter to redraw, and getView reads them to pick row backgrounds and answer
 * visibility. HTML tags in the text are turned into line breaks before display.
 */
package com.sysazo.df.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.domain.Faq;
import com.sysazo.df.domain.FaqInfo;

import java.util.List;

public class FaqChildView extends Activity
{
    private ListView faqList = null;

    private FaqInfo faqInfo;

    private List<Faq> faqs;

    /**
     * One flag per FAQ entry, all false at start; at most one is true after any tap.
     */
    private Boolean[] answerShow;

    /**
     * -1 means no row has been tapped yet, so no position matches it.
     */
    private int check = -1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.faq);

        this.faqList = (ListView) findViewById(R.id.faq_list);

        // 获取intent
        Bundle extras = this.getIntent().getExtras();
        if (extras != null)
        {
            // faqs and answerShow are only set when extras are present, and the adapter reads
            // both.
            this.faqInfo = (FaqInfo) extras.getSerializable("faqInfo");
            this.faqs = faqInfo.faqs;
            this.answerShow = new Boolean[this.faqs.size()];
            for (int i = 0; i < this.faqs.size(); i++)
            {
                this.answerShow[i] = false;
            }
        }

        faqList.setAdapter(adapter);
        faqList.setOnItemClickListener(faqListener);
    }

    /** faq列表监听器 */
    private OnItemClickListener faqListener = new OnItemClickListener()
    {
        public void onItemClick(AdapterView<?> list, View view, int index, long id)
        {
            // Toggle, then clear the rest: with entry 2 open, tapping 5 opens 5 and closes 2, and
            // tapping 5 again closes it while check stays 5.
            answerShow[index] = !answerShow[index];
            check = index;
            for (int i = 0; i < answerShow.length; i++)
            {
                if (i != check)
                {
                    answerShow[i] = false;
                }
            }
            // Makes getView run again so visibility and backgrounds follow the new flags.
            adapter.notifyDataSetChanged();
        }
    };

    private BaseAdapter adapter = new BaseAdapter()
    {

        @Override
        public int getCount()
        {
            return faqs.size();
        }

        @Override
        public Faq getItem(int pos)
        {
            return faqs.get(pos);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Faq faq = getItem(position);
            if (convertView == null)
            {
                // Recycled rows keep earlier text, backgrounds and visibility, so each of them is
                // set again below.
                convertView = getLayoutInflater().inflate(R.layout.faq_list, null);
            }

            String questions = faq.questions;
            String answers = faq.answer;

            if (questions.indexOf("<") != -1)
            {
                // Each tag becomes a newline, whether opening, closing or self-closing and with
                // any attributes: "a<br/>b" gives "a\nb", and "<p class=x>Hi</p>" gives "\nHi\n".
                questions = questions.replaceAll("<(/?[^\\s>]+)\\s*?[^<]*?(/?)>", "\n");
            }
            if (answers.indexOf("<") != -1)
            {
                answers = answers.replaceAll("<(/?[^\\s>]+)\\s*?[^<]*?(/?)>", "\n");
            }

            TextView question = (TextView) convertView.findViewById(R.id.question);
            TextView answer = (TextView) convertView.findViewById(R.id.answer);

            // First row gets a top frame, last row a bottom frame, the rest a middle frame; with a
            // single row, position 0 takes the top frame.
            if (position == 0)
            {
                question.setBackgroundResource(R.drawable.kuang_top3);
            }
            else if (position == faqs.size() - 1)
            {
                question.setBackgroundResource(R.drawable.kuang_bottom3);
            }
            else
            {
                question.setBackgroundResource(R.drawable.kuang_middle3);
            }
            question.setText(questions);
            question.setPadding(10, 0, 0, 0);
            answer.setText(answers);
            answer.setPadding(10, 10, 10, 10);
            // 展开的最后一项：问题用中间背景，答案用底部背景
            if (position == check && check == faqs.size() - 1 && answerShow[check])
            {
                question.setBackgroundResource(R.drawable.kuang_middle3);
                answer.setBackgroundResource(R.drawable.kuang_bottom4);
            }
            else
            {
                // Rows other than the expanded last one get the same frame choice as above, and
                // their answer sits in a middle frame.
                if (position == 0)
                {
                    question.setBackgroundResource(R.drawable.kuang_top3);
                }
                else if (position == faqs.size() - 1)
                {
                    question.setBackgroundResource(R.drawable.kuang_bottom3);
                }
                else
                {
                    question.setBackgroundResource(R.drawable.kuang_middle3);
                }
                answer.setBackgroundResource(R.drawable.kuang_middle4);
            }

            // Visibility is set on every bind so a recycled row never shows another entry's answer
            // state.
            answer.setVisibility(answerShow[position] ? View.VISIBLE : View.GONE);

            return convertView;
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the activity; every key returns false, so none is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                this.finish();
            }
        }
        return false;
    }
}
