package com.talberex.dprest.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class Generics {
	
	/**
	 * Localiza o tipo genérico com que a classe do objeto (ou uma de suas superclasses)
	 * implementa a interface informada.
	 * 
	 * @param object O objeto cuja classe implementa a interface.
	 * @param interfaceClass A interface genérica que possui um tipo genérico.
	 * @param argumentIndex O índice do tipo genérico na interface.
	 * 
	 * @return A classe do tipo genérico.
	 * 
	 * @throws IllegalArgumentException Se não conseguir localizar o tipo genérico da interface.
	 */
	public static Class<?> getGenericType(Object object, Class<?> interfaceClass, int argumentIndex) {
		Class<?> clazz = object.getClass();
		
		for (; clazz != null; clazz = clazz.getSuperclass()) {
			Type[] types = clazz.getGenericInterfaces();
			for (Type type : types) {
				if (type instanceof ParameterizedType) {
					ParameterizedType pType = (ParameterizedType) type;
					if (pType.getRawType().equals(interfaceClass)) {
						return (Class<?>) pType.getActualTypeArguments()[argumentIndex];
					}
				}
			}
		}
		
		throw new IllegalArgumentException("Não foi possível determinar o tipo genérico");
	}


}
