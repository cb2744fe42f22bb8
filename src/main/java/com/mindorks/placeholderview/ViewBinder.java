package com.mindorks.placeholderview;

import android.view.View;

import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.LongClick;
import com.mindorks.placeholderview.annotations.NonReusable;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Binds a target object to a view through runtime annotations on its fields and methods. It also
 * keeps the target's position and a flag that allows clearing the target.
 */
public class ViewBinder<T, V extends View> {

    private T mResolver;
    private int mLayoutId;
    private boolean mNullable = false;
    private AnimationResolver mAnimationResolver;
    private int mPosition;

    /**
     * The class-level annotations are read once here, so getLayoutId() and unbind() reflect them from
     * construction on.
     */
    protected ViewBinder(T target) {
        this.mResolver = target;
        bindLayout(target);
        bindNullable(target);
        mAnimationResolver = new AnimationResolver();
    }

    /**
     * Stores the class annotation's value in mLayoutId. It stays 0 when the class has no such annotation.
     */
    private void bindLayout(T target){
        Class clazz = target.getClass();
        Annotation annotation = clazz.getAnnotation(Layout.class);
        if(annotation != null){
            mLayoutId = ((Layout) annotation).value();
        }
    }

    /**
     * Clearing stays off unless the class carries NonReusable. Its attribute defaults to true, so a bare
     * NonReusable enables clearing.
     */
    private void bindNullable(T target){
        Class clazz = target.getClass();
        Annotation annotation = clazz.getAnnotation(NonReusable.class);
        if(annotation != null){
            mNullable = ((NonReusable) annotation).value();
        }
    }

    /**
     * Each field annotated with View receives the view found by its id. Only fields declared on the
     * target's own class are scanned, not inherited ones.
     */
    protected void bindViews(final T target, V view){
        final Field[] fields = target.getClass().getDeclaredFields();
        for (Field field : fields) {
            Annotation viewIdAnnotation = field.getAnnotation(com.mindorks.placeholderview.annotations.View.class);
            if(viewIdAnnotation != null) {
                int viewId = ((com.mindorks.placeholderview.annotations.View) viewIdAnnotation).value();
                View fieldView = view.findViewById(viewId);
                try {
                    field.setAccessible(true);
                    // A failed access is printed and skipped, so the remaining fields are still
                    // bound.
                    field.set(target, fieldView);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Stores the position and writes it into every annotated field of the target
    protected void bindViewPosition(T target, int position) {
        mPosition = position;
        final Field[] fields = target.getClass().getDeclaredFields();
        for (Field field : fields) {
            Annotation positionField = field.getAnnotation(Position.class);
            if (positionField != null) {
                try {
                    field.setAccessible(true);
                    field.set(target, position);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Calls every declared method annotated with Resolve, with no arguments. The call order follows
     * getDeclaredMethods, which Java leaves unspecified.
     */
    protected void resolveView(final T target){
        final Method[] methods = target.getClass().getDeclaredMethods();
        for (final Method method : methods) {
            Annotation invoke = method.getAnnotation(Resolve.class);
            if(invoke != null){
                try {
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each method annotated with Click becomes the click handler of the view with the annotation's
     * id.
     */
    protected void bindClick(final T target, V view){
        final Method[] methods = target.getClass().getDeclaredMethods();
        for (final Method method : methods) {
            Annotation click = method.getAnnotation(com.mindorks.placeholderview.annotations.Click.class);
            if(click != null){
                int viewId = ((com.mindorks.placeholderview.annotations.Click) click).value();
                View fieldView = view.findViewById(viewId);
                fieldView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            method.setAccessible(true);
                            method.invoke(target);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Each method annotated with LongClick becomes the long-click handler of the view with the
     * annotation's id.
     */
    protected void bindLongClick(final T target, V view){
        final Method[] methods = target.getClass().getDeclaredMethods();
        for (final Method method : methods) {
            Annotation click = method.getAnnotation(LongClick.class);
            if(click != null){
                int viewId = ((LongClick) click).value();
                View fieldView = view.findViewById(viewId);
                fieldView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        try {
                            method.setAccessible(true);
                            method.invoke(target);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        // Returning true consumes the long press, so no ordinary click is
                        // dispatched after it.
                        return true;
                    }
                });
            }
        }
    }

    // Nulls every non-primitive field of the target when clearing is enabled
    protected void unbind(){
        // Only non-primitive fields can hold null, so primitives keep their values. Afterwards getResolver()
        // returns null.
        if(mResolver != null && mNullable){
            final Field[] fields = mResolver.getClass().getDeclaredFields();
            for (Field field : fields) {
                try {
                    if(!field.getType().isPrimitive()){
                        field.setAccessible(true);
                        field.set(mResolver, null);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            mResolver = null;
            mAnimationResolver = null;
        }
    }

    protected int getLayoutId() {
        return mLayoutId;
    }

    protected T getResolver(){
        return mResolver;
    }
}
