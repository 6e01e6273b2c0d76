/*
 * Process-wide singleton that keeps the Application and a map from each view class to its latest
 * registered instance. It also offers reflection helpers for presenters. getGenericType walks up
 * the class chain to find the Class behind a generic type argument. getPresenter builds a new
 * instance of a class through its no-argument constructor.
 */
package com.selleto.lib.common.mvp.frame;

import android.app.Application;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：MVP框架入口。登记界面，按泛型类型创建Presenter
 */
public class Mvp {

    private static Mvp instance;

    private Application application;
    /**
     * Keyed by class, so registering a second screen of the same class replaces the first.
     */
    private final Map<Class<?>, Object> views = new HashMap<>();

    private Mvp() {
    }

    /**
     * synchronized, so two threads calling at the same moment cannot create two instances.
     */
    public static synchronized Mvp getInstance() {
        if (instance == null) {
            instance = new Mvp();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * 登记界面，同一个界面类只保留最新的实例
     */
    public void registerView(Class<?> clazz, Object view) {
        views.put(clazz, view);
    }

    /**
     * Removes by class, so it also drops a newer instance of the same class registered later.
     */
    public void unRegister(Class<?> clazz) {
        views.remove(clazz);
    }

    /**
     * 创建一个新的Presenter实例（Presenter需要有无参构造）
     */
    public <P> P getPresenter(Class<P> clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("找不到Presenter的泛型类型");
        }
        try {
            // Class.newInstance needs an accessible no-argument constructor. Any failure,
            // including an exception thrown by the constructor, is wrapped in a RuntimeException
            // that names the class.
            return clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("无法创建Presenter：" + clazz.getName(), e);
        }
    }

    /**
     * 取对象所属类（或其最近的泛型父类）上第index个泛型参数的类型；
     * 参数本身是类型变量时取它的上界
     */
    public static Class getGenericType(Object o, int index) {
        Class<?> c = o.getClass();
        // Checks the direct generic superclass first, then each ancestor's, stopping at Object.
        // For example, if a presenter class declares extends MvpPresenter<LoginModel, LoginView>
        // and index is 0, the first step returns LoginModel.
        while (c != null && c != Object.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                // An index past the argument count, or an argument that cannot become a Class,
                // moves the search up one level instead of failing.
                if (index < args.length) {
                    Class<?> result = toClass(args[index]);
                    if (result != null) {
                        return result;
                    }
                }
            }
            c = c.getSuperclass();
        }
        // Returns null when no level yields a Class, for example for a class with no generic
        // parent at all.
        return null;
    }

    private static Class<?> toClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            // For List<String>, this returns List.
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            // A variable bounded only by Object gives no useful class, so null comes back and the
            // search continues upward. For T extends MvpModel, this returns MvpModel.
            if (bounds.length > 0 && bounds[0] != Object.class) {
                return toClass(bounds[0]);
            }
        }
        return null;
    }
}
