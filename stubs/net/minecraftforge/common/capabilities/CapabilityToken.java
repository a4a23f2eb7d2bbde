// Stand-in for Forge's CapabilityToken: an anonymous subclass names the capability's type.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    String getType() {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return type instanceof ParameterizedType parameterized ? parameterized.getRawType().getTypeName() : type.getTypeName();
    }
}
