package com.google.android.gms.tasks;

/** Stand-in: told when a Task is finished (see Task). */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
