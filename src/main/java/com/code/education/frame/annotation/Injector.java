package com.code.education.frame.annotation;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Binds the fields marked @InjectView(id) of an activity or fragment to the views of its layout.
 */
public class Injector {

    private static Injector instance;

    private Injector() {
    }

    public static synchronized Injector getInstance() {
        if (instance == null) {
            instance = new Injector();
        }
        return instance;
    }

    /**
     * Looks the views up in the activity's content view.
     */
    public void injectView(Activity activity) {
        inject(activity, activity.getClass(), activity.getWindow().getDecorView());
    }

    /**
     * Looks the views up under root, e.g. a fragment's inflated layout.
     */
    public void injectView(Object target, View root) {
        inject(target, target.getClass(), root);
    }

    private void inject(Object target, Class<?> clazz, View root) {
        // Fields of the class and of its superclasses, up to the frame's base classes.
        while (clazz != null && clazz != Object.class && !clazz.getName().startsWith("android.")) {
            for (Field field : clazz.getDeclaredFields()) {
                InjectView injectView = field.getAnnotation(InjectView.class);
                // -1: the field names no view id, so it stays as it is.
                if (injectView == null || injectView.id() == -1) {
                    continue;
                }
                View view = root.findViewById(injectView.id());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
