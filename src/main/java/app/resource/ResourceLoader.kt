/*
 * Opens a classpath resource by path, trying this class's loader first and the system loader
 * second, and returns null if neither finds it.
 */
package app.resource

import java.io.InputStream

class ResourceLoader {
    fun openResource(path: String): InputStream? {
        val classLoader = ResourceLoader::class.java.classLoader
        var resourceAsStream = classLoader?.getResourceAsStream(path)
        if (resourceAsStream != null) {
            return resourceAsStream
        }
        resourceAsStream = ClassLoader.getSystemResourceAsStream(path)
        return resourceAsStream
    }
}
