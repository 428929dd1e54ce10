/* Stand-in for libixrevel, the app's native stitcher (ir.ixrevel.ixrevel.main.JniHelper), which can't be had.
 * stitch writes its progress file up to 100 and a placeholder JPEG (solid grey) of the strip a phone's
 * turn covers, 4:1 (the editor keeps it as a partial panorama, type 2, with its height); fixSize and
 * createHuaweiHDR copy; getValidHeight reads the JPEG's size (-1 for 2:1, else the height);
 * setSizeAndAspectRatio leaves the file as it is. Built by the Maven build with gcc (pom.xml). */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

/* A path argument as a malloc'd C string, NULL for a null jstring. */
static char *path_of(JNIEnv *env, jstring s)
{
    if (s == NULL) return NULL;
    const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
    if (utf == NULL) return NULL;
    char *copy = strdup(utf);
    (*env)->ReleaseStringUTFChars(env, s, utf);
    return copy;
}

/* Opens "<path>.tmp" for writing; commit_tmp renames it over path, so readers never see a half-written file
 * and a copy onto its own source works. A failed write (ok == 0) is removed instead. */
static FILE *open_tmp(const char *path, char *tmp, size_t size)
{
    snprintf(tmp, size, "%s.tmp", path);
    return fopen(tmp, "wb");
}

static int commit_tmp(FILE *f, const char *tmp, const char *path, int ok)
{
    ok = fclose(f) == 0 && ok;
    if (ok) ok = rename(tmp, path) == 0;
    if (!ok) remove(tmp);
    return ok;
}

static int copy_file(const char *in, const char *out)
{
    if (in == NULL || out == NULL) return 0;
    FILE *src = fopen(in, "rb");
    if (src == NULL) return 0;
    char tmp[4096];
    FILE *dst = open_tmp(out, tmp, sizeof tmp);
    if (dst == NULL) {
        fclose(src);
        return 0;
    }
    char buf[65536];
    size_t n;
    int ok = 1;
    while (ok && (n = fread(buf, 1, sizeof buf, src)) > 0) ok = fwrite(buf, 1, n, dst) == n;
    ok = ok && !ferror(src);
    fclose(src);
    return commit_tmp(dst, tmp, out, ok);
}

static int write_progress(const char *path, int progress)
{
    char tmp[4096];
    FILE *f = open_tmp(path, tmp, sizeof tmp);
    if (f == NULL) return 0;
    fprintf(f, "%d\n", progress);
    return commit_tmp(f, tmp, path, 1);
}

/* A baseline greyscale JPEG of a solid mid grey: every 8x8 block has DC 0 (128 after the level shift) and no
 * AC, so with one-code Huffman tables (DC category 0 -> "0", AC end-of-block -> "0") each block is two 0 bits. */
static int write_grey_jpeg(const char *path, int width, int height)
{
    static const unsigned char soi_app0[] = {
        0xFF, 0xD8, 0xFF, 0xE0, 0x00, 0x10, 'J', 'F', 'I', 'F', 0, 1, 1, 0, 0, 1, 0, 1, 0, 0};
    static const unsigned char dht[] = {
        0xFF, 0xC4, 0x00, 0x14, 0x00, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x00,
        0xFF, 0xC4, 0x00, 0x14, 0x10, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x00};
    static const unsigned char sos[] = {0xFF, 0xDA, 0x00, 0x08, 1, 1, 0x00, 0, 63, 0};
    unsigned char dqt[69] = {0xFF, 0xDB, 0x00, 0x43, 0x00};
    memset(dqt + 5, 1, 64);
    unsigned char sof[] = {0xFF, 0xC0, 0x00, 0x0B, 8, height >> 8, height & 0xFF, width >> 8, width & 0xFF,
                           1, 1, 0x11, 0};
    char tmp[4096];
    FILE *f = open_tmp(path, tmp, sizeof tmp);
    if (f == NULL) return 0;
    fwrite(soi_app0, 1, sizeof soi_app0, f);
    fwrite(dqt, 1, sizeof dqt, f);
    fwrite(sof, 1, sizeof sof, f);
    fwrite(dht, 1, sizeof dht, f);
    fwrite(sos, 1, sizeof sos, f);
    long bits = 2L * ((width + 7) / 8) * ((height + 7) / 8);
    for (long i = 0; i < bits / 8; i++) fputc(0, f);
    /* the last byte's unused bits are padded with 1s */
    if (bits % 8) fputc(0xFF >> (bits % 8), f);
    fputc(0xFF, f);
    fputc(0xD9, f);
    return commit_tmp(f, tmp, path, !ferror(f));
}

/* Width and height from the first SOF marker; 0 when the file isn't a readable JPEG. */
static int jpeg_size(const char *path, int *width, int *height)
{
    FILE *f = path == NULL ? NULL : fopen(path, "rb");
    if (f == NULL) return 0;
    int found = 0;
    if (fgetc(f) == 0xFF && fgetc(f) == 0xD8) {
        int c;
        while (!found && (c = fgetc(f)) != EOF) {
            if (c != 0xFF) break;
            int marker;
            while ((marker = fgetc(f)) == 0xFF) {}
            if (marker == EOF || marker == 0xD9 || marker == 0xDA) break;
            if (marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7)) continue;
            unsigned char seg[7];
            int hi = fgetc(f), lo = fgetc(f);
            if (lo == EOF) break;
            long len = (hi << 8) | lo;
            int sof = marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC;
            if (sof) {
                if (fread(seg, 1, 5, f) != 5) break;
                *height = (seg[1] << 8) | seg[2];
                *width = (seg[3] << 8) | seg[4];
                found = 1;
            } else if (len < 2 || fseek(f, len - 2, SEEK_CUR) != 0) {
                break;
            }
        }
    }
    fclose(f);
    return found;
}

JNIEXPORT jint JNICALL Java_ir_ixrevel_ixrevel_main_JniHelper_stitch(JNIEnv *env, jobject self, jstring video,
        jstring data, jstring res, jstring progressFile, jboolean isHD)
{
    char *out = path_of(env, res), *progress = path_of(env, progressFile);
    int ok = out != NULL && progress != NULL;
    struct timespec step = {0, 20 * 1000 * 1000};
    for (int p = 0; ok && p < 100; p += 10) {
        ok = write_progress(progress, p);
        nanosleep(&step, NULL);
    }
    ok = ok && write_grey_jpeg(out, isHD ? 4096 : 2048, isHD ? 1024 : 512) && write_progress(progress, 100);
    free(out);
    free(progress);
    return ok ? 0 : -1;
}

JNIEXPORT jboolean JNICALL Java_ir_ixrevel_ixrevel_main_JniHelper_createHuaweiHDR(JNIEnv *env, jobject self,
        jstring exp0, jstring exp12, jstring output)
{
    char *in = path_of(env, exp0), *out = path_of(env, output);
    int ok = copy_file(in, out);
    free(in);
    free(out);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_ir_ixrevel_ixrevel_main_JniHelper_fixSize(JNIEnv *env, jobject self, jstring input,
        jstring output)
{
    char *in = path_of(env, input), *out = path_of(env, output);
    copy_file(in, out);
    free(in);
    free(out);
}

JNIEXPORT void JNICALL Java_ir_ixrevel_ixrevel_main_JniHelper_setSizeAndAspectRatio(JNIEnv *env, jobject self,
        jstring path)
{
    /* The stand-in resizes nothing: the file stays as it is. */
}

JNIEXPORT jint JNICALL Java_ir_ixrevel_ixrevel_main_JniHelper_getValidHeight(JNIEnv *env, jobject self,
        jstring path)
{
    char *p = path_of(env, path);
    int width = 0, height = 0;
    int found = jpeg_size(p, &width, &height);
    free(p);
    if (!found) return 0;
    return width == 2 * height ? -1 : height;
}
