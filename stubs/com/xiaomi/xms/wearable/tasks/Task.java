package com.xiaomi.xms.wearable.tasks;

import java.util.concurrent.Executor;

/**
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 * The result of an asynchronous SDK call.
 */
public abstract class Task {
    public abstract Task addOnSuccessListener(OnSuccessListener listener);

    public abstract Task addOnSuccessListener(Executor executor, OnSuccessListener listener);

    public abstract Task addOnFailureListener(OnFailureListener listener);

    public abstract Task addOnFailureListener(Executor executor, OnFailureListener listener);

    public abstract Exception getException();

    public abstract Object getResult();

    public abstract Object getResult(Class exceptionType);

    public abstract boolean isCanceled();

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();
}
