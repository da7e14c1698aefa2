/*
 * Creates a JDK dynamic proxy for an interface. Each call only inspects the invoked method: it
 * prints the method's annotations and any POST path, its generic parameter types, the type
 * argument of its last parameter, and each parameter annotation's value beside the matching
 * argument, then returns null. No request is sent.
 */
package com.android.baseline.framework.logic;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import retrofit2.http.Field;
import retrofit2.http.POST;

/**
 * Description:动态代理
 */

public class ProxyInfo {

    /**
     * infoClass must be an interface, as Proxy.newProxyInstance requires; the cast to T is
     * unchecked.
     */
    public static <T> T getInfo(Class<T> infoClass) {

        //getClassLoader 获取当前的方法的类加载器
        //new class 方法所在的接口类
        //new InvocationHandler 动态代理 执行方法的时候回自动去执行这个方法里面的 invoke 方法
        T obj = (T) Proxy.newProxyInstance(infoClass.getClassLoader(), new Class[]{infoClass}, new InvocationHandler() {

           /**
             * @param proxy 被代理的对象 --》  Api 的接口类
             * @param method 对象方法
             * @param args post中的参数
             * @throws Throwable
             */
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                //1.1 获取方法上的注解
                Annotation[] annotations = method.getAnnotations();
                for(int i = 0; i < annotations.length; ++i) {
                    if (annotations[i] instanceof POST) {
                        System.out.println("确定方法上的类型是post");
                    }
                    System.out.println("方法上的注解" + annotations[i]);
                    if (annotations[i] instanceof POST) {
                        System.out.println("方法上的注解值" + ((POST)annotations[i]).value());
                    }
                }


                //1.2 方法的参数类型
                Type[] postType = method.getGenericParameterTypes();
                for(int i = 0; i < postType.length; ++i) {
                    System.out.println("方法内参数注解" +  postType[i]);
                }

                //1.3 最后一个参数的泛型类型
                Type resultType =  ((ParameterizedType) postType[postType.length - 1]).getActualTypeArguments()[0];

                // The line above needs at least one parameter, and the last parameter's type must
                // be parameterized; otherwise it throws ArrayIndexOutOfBoundsException or
                // ClassCastException.
                System.out.println(resultType.toString());

                Annotation[][] postAnn = method.getParameterAnnotations();

                // i advances once per annotation, so it matches the argument index only when each
                // parameter has exactly one annotation. Each annotation must be a Retrofit @Field
                // and its argument a String, or the casts throw ClassCastException.
                int i = 0;
                for(Annotation[] anarr : postAnn ){

                    for(Annotation ann :anarr){
                        //强转 只是形式上并且为了打印日志
                        System.out.println("方法上的参数二维数组" + ann + "/" + i );
                        System.out.println("方法上的参数二维数组" + ((Field)ann).value() + "/" +  (String) args[i]);
                        i++;
                    }
                }

                // Returning null means a proxied method with a primitive return type throws
                // NullPointerException to its caller.
                return null;
            }
        });
        return obj;
    }
}
