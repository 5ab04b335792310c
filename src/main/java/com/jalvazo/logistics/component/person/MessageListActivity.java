/*
 * Shows a vertical list of messages. initView binds the RecyclerView, gives it a
 * LinearLayoutManager and attaches a MessageAdapter built with this activity as its context.
 */
package com.jalvazo.logistics.component.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.adapter.MessageAdapter;
import com.jalvazo.logistics.base.BaseActivity;

/**
 * 消息列表
 */

public class MessageListActivity extends BaseActivity {
    private RecyclerView mRvMessage;
    private MessageAdapter mAdapter;
    /**
     * Opens the message list with no extras.
     */
    public static void actionToMessageList(Context context){
        Intent intent=new Intent(context,MessageListActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int initLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRvMessage = (RecyclerView) findViewById(R.id.rv_message);
        // RecyclerView lays out no rows until it has a layout manager; LinearLayoutManager stacks
        // them vertically by default.
        mRvMessage.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this activity as its context; its rows come from MessageAdapter itself.
        mAdapter=new MessageAdapter(this);
        mRvMessage.setAdapter(mAdapter);
    }

    @Override
    protected View setContent() {
        return null;
    }
}
