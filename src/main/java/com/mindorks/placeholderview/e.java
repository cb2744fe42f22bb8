package com.mindorks.placeholderview;

import android.view.View;

import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Binds a target object to a view through runtime annotations on its fields and methods. It also
 * keeps the target's position and a flag that allows clearing the target.
 */
public class e<T, V extends View> {

    private T c_3;
    private int a;
    private boolean e = false;
    private a_2 d;
    private int b;

    /**
     * The class-level annotations are read once here, so k() and e() reflect them from
     * construction on.
     */
    protected e(T target) {
        this.c_3 = target;
        a(target);
        b(target);
        d = new a_2();
    }

    /**
     * Stores the class annotation's value in a. It stays 0 when the class has no such annotation.
     */
    private void a(T target){
        Class clazz = target.getClass();
        Annotation annotation = clazz.getAnnotation(Layout.class);
        if(annotation != null){
            a = ((Layout) annotation).value();
        }
    }

    /**
     * Clearing stays off unless the class carries a.d. Its attribute defaults to true, so a bare
     * a.d enables clearing.
     */
    private void b(T target){
        Class clazz = target.getClass();
        Annotation annotation = clazz.getAnnotation(com.mindorks.placeholderview.a.d.class);
        if(annotation != null){
            e = ((com.mindorks.placeholderview.a.d) annotation).a();
        }
    }

    /**
     * Each field annotated with View receives the view found by its id. Only fields declared on the
     * target's own class are scanned, not inherited ones.
     */
    protected void a(final T target, V view){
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
    protected void a(T target, int position) {
        b = position;
        final Field[] fields = target.getClass().getDeclaredFields();
        for (Field field : fields) {
            Annotation positionField = field.getAnnotation(com.mindorks.placeholderview.a.e.class);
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
    protected void d(final T target){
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
    protected void b(final T target, V view){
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
     * Each method annotated with a.c becomes the long-click handler of the view with the
     * annotation's id.
     */
    protected void c(final T target, V view){
        final Method[] methods = target.getClass().getDeclaredMethods();
        for (final Method method : methods) {
            Annotation click = method.getAnnotation(com.mindorks.placeholderview.a.c.class);
            if(click != null){
                int viewId = ((com.mindorks.placeholderview.a.c) click).a();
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
    protected void e(){
        // Only non-primitive fields can hold null, so primitives keep their values. Afterwards l()
        // returns null.
        if(c_3 != null && e){
            final Field[] fields = c_3.getClass().getDeclaredFields();
            for (Field field : fields) {
                try {
                    if(!field.getType().isPrimitive()){
                        field.setAccessible(true);
                        field.set(c_3, null);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            c_3 = null;
            d = null;
        }
    }

    protected int k() {
        return a;
    }

    protected T l(){
        return c_3;
    }
}
