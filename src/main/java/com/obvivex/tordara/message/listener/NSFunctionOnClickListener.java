package com.obvivex.tordara.message.listener;

import com.obvivex.tordara.message.bean.function.NSFunctionInfo;

/**
 * A callback that receives the function item that was clicked.
 */
public interface NSFunctionOnClickListener {

    void onClick(NSFunctionInfo bean);
}
