// Stand-in for Knot's class loader: defines game and mod classes itself, from the bytes on the
// class path passed through Mixin's transformer; Java, the launcher and the libraries Mixin shares
// stay with the parent.
package net.fabricmc.loader.impl.launch.knot;

import java.io.IOException;
import java.io.InputStream;

final class KnotClassLoader extends ClassLoader {
    private static final String[] PARENT_PACKAGES = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.xml.", "org.w3c.",
        "net.fabricmc.loader.impl.launch.", "org.spongepowered.", "org.objectweb.asm.",
        "com.google.", "org.joml.", "org.junit.", "org.opentest4j.", "org.apiguardian."
    };

    static {
        registerAsParallelCapable();
    }

    KnotClassLoader(ClassLoader parent) {
        super("knot", parent);
    }

    static boolean isParentClass(String name) {
        for (String prefix : PARENT_PACKAGES) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    /** The class file as it is on the class path, untransformed; null when there is none. */
    byte[] rawBytes(String name) throws IOException {
        try (InputStream stream = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return stream == null ? null : stream.readAllBytes();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (isParentClass(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes;
                try {
                    bytes = rawBytes(name);
                } catch (IOException exception) {
                    throw new ClassNotFoundException(name, exception);
                }
                if (bytes == null) throw new ClassNotFoundException(name);
                // Only Mixin transforms the bytes here; Knot also applies Fabric's own transforms,
                // such as access wideners, before defining a class.
                bytes = MixinServiceKnot.transformer().transformClassBytes(name, name, bytes);
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }
}
