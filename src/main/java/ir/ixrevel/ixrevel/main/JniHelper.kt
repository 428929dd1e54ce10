/*
 * Declares native functions from the ixrevel library, which the companion object's initializer
 * loads when the class is first initialized. Every method here is external and implemented
 * natively.
 */
package ir.ixrevel.ixrevel.main

class JniHelper {
    companion object{
        init {
            System.loadLibrary("ixrevel")
        }
    }
    external fun stitch(videoPath: String?, dataPath: String?, resPath: String?, progressFilePath: String?, isHD: Boolean): Int
    external fun createHuaweiHDR(inputExp0: String?, inputExp12: String?, output: String?): Boolean
    external fun fixSize(inputPath: String?, outputPath: String?)
    external fun setSizeAndAspectRatio(path: String?)
    external fun getValidHeight(path: String?): Int
}
