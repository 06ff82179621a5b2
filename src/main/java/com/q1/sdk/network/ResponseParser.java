/*
 * Turns an untyped response object into the type argument declared by an InnerCallback
 * implementation, through one shared instance. parseResponse finds that type by reflection,
 * serialises the response to JSON with Gson, and deserialises the JSON as that type.
 */
package com.q1.sdk.network;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.InnerCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ResponseParser {
    private static final ResponseParser instance = new ResponseParser();
    
    private ResponseParser() {}
    
    public static ResponseParser getInstance() {
        return instance;
    }

    public <T> T parseResponse( Object response, Class<? extends InnerCallback> cls ) {
        ParameterizedType parameterizedType = findParameterizedType( cls );
        if( parameterizedType == null ) {
            throw new RuntimeException( "Not match type for parameter." );
        }
        
        // Only the first type argument is used, so InnerCallback<LoginEntity> yields LoginEntity.
        Type type = parameterizedType.getActualTypeArguments()[ 0 ];
        
        String json = GsonUtils.toJson( response );
        
        return GsonUtils.toBean( json, type );
    }
    
    /**
     * Climbs superclasses until it reaches a class whose superclass has the simple name Object. It
     * then returns that class's first parameterized interface, or null when there is none.
     */
    public ParameterizedType findParameterizedType( Class<?> clazz ) {
        Class<?> superclass = clazz.getSuperclass();
        String   simpleName = superclass.getSimpleName();
        if( "Object".equals( simpleName ) ) {
            Type[] types = clazz.getGenericInterfaces();
            for( Type paramType : types ) {
                if( paramType instanceof ParameterizedType ) {
                    return ( ParameterizedType ) paramType;
                }
            }
            return null;
        } else {
            return findParameterizedType( superclass );
        }
    }
}
