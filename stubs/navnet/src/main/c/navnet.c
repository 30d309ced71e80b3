/*
 * Stand-in for the native navnet device library: plain folders on this machine play the
 * connected handheld devices.
 *
 * The environment variable NAVNET_DEVICES names a folder; each sub-folder (sorted by name) is one
 * connected device, and its files are the device's files. No folder, no device. The variable is
 * read at each enumeration and operation, so devices come and go while the program runs.
 * A device's node info comes from the file ".nodeinfo" in its folder, plain "key=value" lines:
 * name, electronicId, version (M.m.b), deviceCode, battery, storage (bytes). Missing keys take the
 * defaults below; other lines are ignored. Names starting with '.' are left out of listings and
 * can't be used in device paths.
 *
 * Only the natives that the Java code calls are here. Results: 1 = success, negative = error.
 */
#include <jni.h>

#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <limits.h>
#include <stdatomic.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

#define NN_OK              1
#define NN_DISK_FULL      -1
#define NN_NOT_CONNECTED  -259
#define NN_NOT_FOUND      -264
#define NN_CANCELLED      -266
#define NN_BAD_FILE       -270
#define NN_END            -274
#define NN_DEST_MISSING   -275
#define NN_DEST_INVALID   -276
#define NN_SRC_IO         -277
#define NN_DEST_IO        -278
#define NN_EXISTS         -279
#define NN_NOT_EMPTY      -280
#define NN_PATH_TOO_LONG  -282
#define NN_BAD_NAME       -285

#define PROGRESS_END   10000
#define CHUNK          16384
#define CHUNK_PAUSE_NS 1000000L   /* 1 ms per chunk, so that a cancel has time to arrive */

#define SCREEN_WIDTH  320
#define SCREEN_HEIGHT 240
#define SCREEN_BPP    4

/* Node info of one device, from its .nodeinfo file and the defaults. */
typedef struct {
    char name[128];
    char electronicId[64];
    int major, minor, build;
    int deviceCode;
    int battery;
    long long storage;
} Info;

/* A device seen by an enumeration. Never freed, so old node handles stay valid. */
typedef struct Node {
    char name[NAME_MAX + 1];
    struct Node *next;
} Node;

/* An operation: progress and cancel cross threads; the rest belongs to the blocking call. */
typedef struct {
    atomic_int progress;
    atomic_int cancel;
    char **nodeNames;
    int nodeCount;
    int nodeNext;
    DIR *dir;
    char dirPath[PATH_MAX];
} Op;

static Node *sNodes = NULL;

/* ---------- handles ---------- */

static jlong getPtr(JNIEnv *env, jobject handle)
{
    if (handle == NULL)
        return 0;
    jclass cls = (*env)->FindClass(env, "com/ti/eps/navnet/Handle");
    return (*env)->GetLongField(env, handle, (*env)->GetFieldID(env, cls, "cPtr", "J"));
}

static void setPtr(JNIEnv *env, jobject handle, void *ptr)
{
    jclass cls = (*env)->FindClass(env, "com/ti/eps/navnet/Handle");
    (*env)->SetLongField(env, handle, (*env)->GetFieldID(env, cls, "cPtr", "J"), (jlong)(intptr_t)ptr);
}

static Op *opOf(JNIEnv *env, jobject handle)
{
    return (Op *)(intptr_t)getPtr(env, handle);
}

static Node *nodeOf(JNIEnv *env, jobject handle)
{
    return (Node *)(intptr_t)getPtr(env, handle);
}

/* Marks the operation as ended (full progress, whatever the result) and returns the result. */
static int finish(Op *op, int result)
{
    if (op != NULL)
        atomic_store(&op->progress, PROGRESS_END);
    return result;
}

static int cancelled(Op *op)
{
    return op != NULL && atomic_load(&op->cancel);
}

/* ---------- devices and paths ---------- */

/* The folder of a connected device, or NN_NOT_CONNECTED when it is gone. */
static int deviceDir(Node *node, char *out)
{
    const char *root = getenv("NAVNET_DEVICES");
    struct stat st;
    if (node == NULL || root == NULL)
        return NN_NOT_CONNECTED;
    if (snprintf(out, PATH_MAX, "%s/%s", root, node->name) >= PATH_MAX)
        return NN_NOT_CONNECTED;
    if (stat(out, &st) != 0 || !S_ISDIR(st.st_mode))
        return NN_NOT_CONNECTED;
    return NN_OK;
}

/* Maps a device path ("/", "/a/b.tns", "//b.tns") to the file in the device's folder. */
static int devicePath(JNIEnv *env, Node *node, jstring path, char *out)
{
    int result = deviceDir(node, out);
    if (result != NN_OK)
        return result;
    if (path == NULL)
        return NN_BAD_NAME;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    size_t len = strlen(out);
    const char *s = p;
    while (result == NN_OK && *s != '\0') {
        while (*s == '/')
            s++;
        if (*s == '\0')
            break;
        size_t n = strcspn(s, "/");
        if (s[0] == '.')
            result = NN_BAD_NAME;      /* "..", "." and hidden names such as .nodeinfo */
        else if (n > NAME_MAX || len + 1 + n >= PATH_MAX)
            result = NN_PATH_TOO_LONG;
        else {
            out[len++] = '/';
            memcpy(out + len, s, n);
            len += n;
            out[len] = '\0';
        }
        s += n;
    }
    (*env)->ReleaseStringUTFChars(env, path, p);
    return result;
}

static int hostPath(JNIEnv *env, jstring path, char *out)
{
    if (path == NULL)
        return NN_BAD_NAME;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    int result = snprintf(out, PATH_MAX, "%s", p) < PATH_MAX ? NN_OK : NN_PATH_TOO_LONG;
    (*env)->ReleaseStringUTFChars(env, path, p);
    return result;
}

static void readInfo(const char *dir, Info *info)
{
    char path[PATH_MAX + 16], line[512];
    strcpy(info->name, "Handheld");
    strcpy(info->electronicId, "0C00000000000001");
    info->major = 1;
    info->minor = 4;
    info->build = 11653;
    info->deviceCode = 14;
    info->battery = 0x7f;
    info->storage = 32LL * 1024 * 1024;
    snprintf(path, sizeof path, "%s/.nodeinfo", dir);
    FILE *f = fopen(path, "r");
    if (f == NULL)
        return;
    while (fgets(line, sizeof line, f) != NULL) {
        char *eq = strchr(line, '=');
        if (eq == NULL)
            continue;
        *eq = '\0';
        char *value = eq + 1;
        value[strcspn(value, "\r\n")] = '\0';
        if (strcmp(line, "name") == 0)
            snprintf(info->name, sizeof info->name, "%s", value);
        else if (strcmp(line, "electronicId") == 0)
            snprintf(info->electronicId, sizeof info->electronicId, "%s", value);
        else if (strcmp(line, "version") == 0)
            sscanf(value, "%d.%d.%d", &info->major, &info->minor, &info->build);
        else if (strcmp(line, "deviceCode") == 0)
            info->deviceCode = (int)strtol(value, NULL, 0);
        else if (strcmp(line, "battery") == 0)
            info->battery = (int)strtol(value, NULL, 0);
        else if (strcmp(line, "storage") == 0)
            info->storage = strtoll(value, NULL, 0);
    }
    fclose(f);
}

/* Bytes of the files under a folder, leaving out names that start with '.'. */
static long long bytesUsed(const char *dir)
{
    long long total = 0;
    char path[PATH_MAX];
    struct stat st;
    DIR *d = opendir(dir);
    if (d == NULL)
        return 0;
    struct dirent *e;
    while ((e = readdir(d)) != NULL) {
        if (e->d_name[0] == '.' || snprintf(path, sizeof path, "%s/%s", dir, e->d_name) >= PATH_MAX)
            continue;
        if (stat(path, &st) != 0)
            continue;
        if (S_ISDIR(st.st_mode))
            total += bytesUsed(path);
        else if (S_ISREG(st.st_mode))
            total += st.st_size;
    }
    closedir(d);
    return total;
}

/* Whether a file of the given size fits on the device in place of the file at dest. */
static int fits(Node *node, const char *dest, long long size)
{
    char dir[PATH_MAX];
    Info info;
    struct stat st;
    deviceDir(node, dir);
    readInfo(dir, &info);
    long long replaced = (stat(dest, &st) == 0 && S_ISREG(st.st_mode)) ? st.st_size : 0;
    return bytesUsed(dir) - replaced + size <= info.storage;
}

/* ---------- transfers ---------- */

static void chunkPause(void)
{
    struct timespec ts = { 0, CHUNK_PAUSE_NS };
    nanosleep(&ts, NULL);
}

/*
 * Copies src to dest (overwriting) in chunks, with progress and cancel. The codes for a missing or
 * unreadable source and for a missing or unwritable destination folder differ by direction, so
 * the caller passes them. A partial destination is removed.
 */
static int transfer(Op *op, Node *device, const char *src, const char *dest,
                    int srcMissing, int srcIo, int destMissing, int destIo)
{
    struct stat st, dt;
    if (stat(src, &st) != 0)
        return errno == ENAMETOOLONG ? NN_PATH_TOO_LONG : (errno == EACCES ? srcIo : srcMissing);
    if (!S_ISREG(st.st_mode))
        return srcMissing;
    int destExists = stat(dest, &dt) == 0;
    if (destExists && S_ISDIR(dt.st_mode))
        return NN_DEST_INVALID;
    if (destExists && dt.st_dev == st.st_dev && dt.st_ino == st.st_ino)
        return NN_OK;
    if (device != NULL && !fits(device, dest, st.st_size))
        return NN_DISK_FULL;
    int in = open(src, O_RDONLY);
    if (in < 0)
        return srcIo;
    int out = open(dest, O_WRONLY | O_CREAT | O_TRUNC, 0644);
    if (out < 0) {
        int e = errno;
        close(in);
        if (e == ENOENT || e == ENOTDIR)
            return destMissing;
        return e == ENAMETOOLONG ? NN_PATH_TOO_LONG : (e == ENOSPC ? NN_DISK_FULL : destIo);
    }
    char buf[CHUNK];
    long long done = 0;
    int result = NN_OK;
    for (;;) {
        if (cancelled(op)) {
            result = NN_CANCELLED;
            break;
        }
        ssize_t n = read(in, buf, sizeof buf);
        if (n < 0) {
            result = srcIo;
            break;
        }
        if (n == 0)
            break;
        if (write(out, buf, n) != n) {
            result = errno == ENOSPC ? NN_DISK_FULL : destIo;
            break;
        }
        done += n;
        if (op != NULL && st.st_size > 0)
            atomic_store(&op->progress, (int)(done * (PROGRESS_END - 1) / st.st_size));
        chunkPause();
    }
    close(in);
    if (close(out) != 0 && result == NN_OK)
        result = destIo;
    if (result != NN_OK)
        unlink(dest);
    return result;
}

/* ---------- library ---------- */

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_init(JNIEnv *env, jclass cls, jstring options)
{
    return NN_OK;
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_shutdown(JNIEnv *env, jclass cls)
{
    return NN_OK;
}

/* ---------- operations ---------- */

JNIEXPORT jobject JNICALL Java_com_ti_eps_navnet_NavNet_createOperationHandle(JNIEnv *env, jclass cls)
{
    Op *op = calloc(1, sizeof(Op));
    jclass opClass = (*env)->FindClass(env, "com/ti/eps/navnet/OpHandle");
    jmethodID ctor = (*env)->GetMethodID(env, opClass, "<init>", "(J)V");
    return (*env)->NewObject(env, opClass, ctor, (jlong)(intptr_t)op);
}

static void endNodeEnum(Op *op)
{
    for (int i = 0; i < op->nodeCount; i++)
        free(op->nodeNames[i]);
    free(op->nodeNames);
    op->nodeNames = NULL;
    op->nodeCount = 0;
}

static void endDirEnum(Op *op)
{
    if (op->dir != NULL)
        closedir(op->dir);
    op->dir = NULL;
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_destroyOperationHandle(JNIEnv *env, jclass cls, jobject handle)
{
    Op *op = opOf(env, handle);
    if (op == NULL)
        return NN_OK;
    endNodeEnum(op);
    endDirEnum(op);
    free(op);
    setPtr(env, handle, NULL);
    return NN_OK;
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_getOperationProgress(JNIEnv *env, jclass cls, jobject handle, jobject box)
{
    Op *op = opOf(env, handle);
    if (op == NULL || box == NULL)
        return NN_BAD_NAME;
    jclass boxClass = (*env)->GetObjectClass(env, box);
    (*env)->SetIntField(env, box, (*env)->GetFieldID(env, boxClass, "value", "I"), atomic_load(&op->progress));
    return NN_OK;
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_cancelOperation(JNIEnv *env, jclass cls, jobject handle)
{
    Op *op = opOf(env, handle);
    if (op == NULL)
        return NN_BAD_NAME;
    atomic_store(&op->cancel, 1);
    return NN_OK;
}

/* ---------- nodes ---------- */

static int byName(const void *a, const void *b)
{
    return strcmp(*(char *const *)a, *(char *const *)b);
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_nodeEnumInit(JNIEnv *env, jclass cls, jobject handle)
{
    Op *op = opOf(env, handle);
    const char *root = getenv("NAVNET_DEVICES");
    char path[PATH_MAX];
    struct stat st;
    if (op == NULL)
        return NN_BAD_NAME;
    endNodeEnum(op);
    op->nodeNext = 0;
    DIR *d = root != NULL ? opendir(root) : NULL;
    if (d == NULL)
        return NN_OK;
    struct dirent *e;
    while ((e = readdir(d)) != NULL) {
        if (e->d_name[0] == '.' || snprintf(path, sizeof path, "%s/%s", root, e->d_name) >= PATH_MAX)
            continue;
        if (stat(path, &st) != 0 || !S_ISDIR(st.st_mode))
            continue;
        op->nodeNames = realloc(op->nodeNames, (op->nodeCount + 1) * sizeof(char *));
        op->nodeNames[op->nodeCount++] = strdup(e->d_name);
    }
    closedir(d);
    if (op->nodeCount > 0)
        qsort(op->nodeNames, op->nodeCount, sizeof(char *), byName);
    return NN_OK;
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_nodeEnumNext(JNIEnv *env, jclass cls, jobject handle, jobject nodeHandle)
{
    Op *op = opOf(env, handle);
    if (op == NULL || op->nodeNext >= op->nodeCount)
        return NN_END;
    const char *name = op->nodeNames[op->nodeNext++];
    Node *node = sNodes;
    while (node != NULL && strcmp(node->name, name) != 0)
        node = node->next;
    if (node == NULL) {
        node = calloc(1, sizeof(Node));
        snprintf(node->name, sizeof node->name, "%s", name);
        node->next = sNodes;
        sNodes = node;
    }
    setPtr(env, nodeHandle, node);
    return NN_OK;
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_nodeEnumDone(JNIEnv *env, jclass cls, jobject handle)
{
    Op *op = opOf(env, handle);
    if (op != NULL)
        endNodeEnum(op);
    return NN_OK;
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_connect(JNIEnv *env, jclass cls, jobject nodeHandle, jint port, jobject connection)
{
    char dir[PATH_MAX];
    Node *node = nodeOf(env, nodeHandle);
    int result = deviceDir(node, dir);
    if (result == NN_OK)
        setPtr(env, connection, node);
    return result;
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_disconnect(JNIEnv *env, jclass cls, jobject connection)
{
    return NN_OK;
}

static void setField(JNIEnv *env, jobject obj, const char *name, const char *sig, jvalue v)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID id = (*env)->GetFieldID(env, cls, name, sig);
    switch (sig[0]) {
    case 'I': (*env)->SetIntField(env, obj, id, v.i); break;
    case 'J': (*env)->SetLongField(env, obj, id, v.j); break;
    case 'S': (*env)->SetShortField(env, obj, id, v.s); break;
    default:  (*env)->SetObjectField(env, obj, id, v.l); break;
    }
}

static void setInt(JNIEnv *env, jobject obj, const char *name, jint value)
{
    jvalue v;
    v.i = value;
    setField(env, obj, name, "I", v);
}

static void setLong(JNIEnv *env, jobject obj, const char *name, jlong value)
{
    jvalue v;
    v.j = value;
    setField(env, obj, name, "J", v);
}

static void setObject(JNIEnv *env, jobject obj, const char *name, const char *sig, jobject value)
{
    jvalue v;
    v.l = value;
    setField(env, obj, name, sig, v);
}

static void setString(JNIEnv *env, jobject obj, const char *name, const char *value)
{
    setObject(env, obj, name, "Ljava/lang/String;", (*env)->NewStringUTF(env, value));
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_getNodeInfo(JNIEnv *env, jclass cls, jobject nodeHandle, jobject handle, jobject nodeInfo)
{
    char dir[PATH_MAX];
    Info info;
    Op *op = opOf(env, handle);
    int result = deviceDir(nodeOf(env, nodeHandle), dir);
    if (result != NN_OK)
        return finish(op, result);
    readInfo(dir, &info);
    long long used = bytesUsed(dir);

    jclass rectClass = (*env)->FindClass(env, "com/ti/eps/navnet/Rectangle");
    jobject screen = (*env)->NewObject(env, rectClass, (*env)->GetMethodID(env, rectClass, "<init>", "()V"));
    setInt(env, screen, "width", SCREEN_WIDTH);
    setInt(env, screen, "height", SCREEN_HEIGHT);
    setInt(env, screen, "bitsPerPixel", SCREEN_BPP);
    jclass versionClass = (*env)->FindClass(env, "com/ti/eps/navnet/Version");
    jobject version = (*env)->NewObject(env, versionClass, (*env)->GetMethodID(env, versionClass, "<init>", "(III)V"),
                                        info.major, info.minor, info.build);
    const char *versionSig = "Lcom/ti/eps/navnet/Version;";

    setInt(env, nodeInfo, "battery", info.battery);
    setLong(env, nodeInfo, "storage", info.storage);
    setLong(env, nodeInfo, "storageAvailable", used < info.storage ? info.storage - used : 0);
    setLong(env, nodeInfo, "ram", 32LL * 1024 * 1024);
    setLong(env, nodeInfo, "ramAvailable", 16LL * 1024 * 1024);
    setObject(env, nodeInfo, "screen", "Lcom/ti/eps/navnet/Rectangle;", screen);
    setObject(env, nodeInfo, "version", versionSig, version);
    setObject(env, nodeInfo, "boot1Version", versionSig, version);
    setObject(env, nodeInfo, "boot2Version", versionSig, version);
    setString(env, nodeInfo, "electronicId", info.electronicId);
    setString(env, nodeInfo, "serialNumber", info.electronicId);
    setString(env, nodeInfo, "name", info.name);
    setString(env, nodeInfo, "fileExtensions", ".tns");
    setString(env, nodeInfo, "osExtensions", ".tnc");
    jvalue code;
    code.s = (jshort)info.deviceCode;
    setField(env, nodeInfo, "deviceCode", "S", code);
    setInt(env, nodeInfo, "runLevel", 2);
    setInt(env, nodeInfo, "charging", 0);
    setInt(env, nodeInfo, "clockSpeed", 90);
    setLong(env, nodeInfo, "hardwareVersion", 1);
    return finish(op, NN_OK);
}

/* A plain grey ramp, left (black) to right (white): 4 bits per pixel, high nibble = left pixel. */
JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_getNodeScreen(JNIEnv *env, jclass cls, jobject nodeHandle, jobject handle,
                                                                   jbyteArray image, jobject len, jobject region)
{
    char dir[PATH_MAX];
    Op *op = opOf(env, handle);
    int result = deviceDir(nodeOf(env, nodeHandle), dir);
    if (result != NN_OK)
        return finish(op, result);
    if (image == NULL)
        return finish(op, NN_BAD_NAME);
    jint size = (*env)->GetArrayLength(env, image);
    if (len != NULL) {
        jclass boxClass = (*env)->GetObjectClass(env, len);
        jfieldID value = (*env)->GetFieldID(env, boxClass, "value", "I");
        jint capacity = (*env)->GetIntField(env, len, value);
        if (capacity < size)
            size = capacity > 0 ? capacity : 0;
    }
    if (size > SCREEN_WIDTH * SCREEN_HEIGHT / 2)
        size = SCREEN_WIDTH * SCREEN_HEIGHT / 2;
    jbyte *pixels = malloc(size > 0 ? size : 1);
    for (jint i = 0; i < size; i++) {
        int x = (i * 2) % SCREEN_WIDTH;
        int left = x * 16 / SCREEN_WIDTH;
        int right = (x + 1) * 16 / SCREEN_WIDTH;
        pixels[i] = (jbyte)((left << 4) | right);
    }
    (*env)->SetByteArrayRegion(env, image, 0, size, pixels);
    free(pixels);
    if (len != NULL)
        setInt(env, len, "value", size);
    return finish(op, NN_OK);
}

/* ---------- files ---------- */

static void fillAttributes(JNIEnv *env, jobject attrs, const struct stat *st)
{
    jclass cls = (*env)->GetObjectClass(env, attrs);
    int dir = S_ISDIR(st->st_mode);
    (*env)->SetLongField(env, attrs, (*env)->GetFieldID(env, cls, "size", "J"), dir ? 0 : (jlong)st->st_size);
    (*env)->SetLongField(env, attrs, (*env)->GetFieldID(env, cls, "date", "J"), (jlong)st->st_mtime);
    (*env)->SetBooleanField(env, attrs, (*env)->GetFieldID(env, cls, "directory", "Z"), dir ? JNI_TRUE : JNI_FALSE);
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_dirEnumInit(JNIEnv *env, jclass cls, jobject connection, jobject handle, jstring path)
{
    Op *op = opOf(env, handle);
    char dir[PATH_MAX];
    int result = devicePath(env, nodeOf(env, connection), path, dir);
    if (result == NN_BAD_NAME)
        result = NN_NOT_FOUND;
    if (op == NULL || result != NN_OK)
        return result;
    endDirEnum(op);
    op->dir = opendir(dir);
    if (op->dir == NULL)
        return NN_NOT_FOUND;
    strcpy(op->dirPath, dir);
    return NN_OK;
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_dirEnumNext(JNIEnv *env, jclass cls, jobject handle, jbyteArray name,
                                                                 jint nameLength, jobject attrs)
{
    Op *op = opOf(env, handle);
    char path[PATH_MAX];
    struct stat st;
    if (op == NULL || op->dir == NULL)
        return NN_END;
    jint room = (*env)->GetArrayLength(env, name);
    if (nameLength < room)
        room = nameLength;
    struct dirent *e;
    while ((e = readdir(op->dir)) != NULL) {
        size_t n = strlen(e->d_name);
        if (e->d_name[0] == '.' || (jint)n >= room)
            continue;
        if (snprintf(path, sizeof path, "%s/%s", op->dirPath, e->d_name) >= PATH_MAX || stat(path, &st) != 0)
            continue;
        if (!S_ISDIR(st.st_mode) && !S_ISREG(st.st_mode))
            continue;
        (*env)->SetByteArrayRegion(env, name, 0, (jsize)(n + 1), (const jbyte *)e->d_name);
        fillAttributes(env, attrs, &st);
        return NN_OK;
    }
    return NN_END;
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_dirEnumDone(JNIEnv *env, jclass cls, jobject handle)
{
    Op *op = opOf(env, handle);
    if (op != NULL)
        endDirEnum(op);
    return NN_OK;
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_getFileAttributes(JNIEnv *env, jclass cls, jobject connection, jobject handle,
                                                                       jstring path, jobject attrs)
{
    char file[PATH_MAX];
    struct stat st;
    int result = devicePath(env, nodeOf(env, connection), path, file);
    if (result == NN_BAD_NAME)
        result = NN_NOT_FOUND;
    if (result == NN_OK && stat(file, &st) != 0)
        result = NN_NOT_FOUND;
    if (result == NN_OK)
        fillAttributes(env, attrs, &st);
    return finish(opOf(env, handle), result);
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_putFile(JNIEnv *env, jclass cls, jobject connection, jobject handle,
                                                             jstring source, jstring dest)
{
    char src[PATH_MAX], dst[PATH_MAX];
    Op *op = opOf(env, handle);
    Node *node = nodeOf(env, connection);
    int result = devicePath(env, node, dest, dst);
    if (result == NN_OK)
        result = hostPath(env, source, src);
    if (result == NN_OK)
        result = transfer(op, node, src, dst, NN_NOT_FOUND, NN_SRC_IO, NN_DEST_MISSING, NN_DEST_IO);
    return finish(op, result);
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_getFile(JNIEnv *env, jclass cls, jobject connection, jobject handle,
                                                             jstring source, jstring dest)
{
    char src[PATH_MAX], dst[PATH_MAX];
    Op *op = opOf(env, handle);
    int result = devicePath(env, nodeOf(env, connection), source, src);
    if (result == NN_BAD_NAME)
        result = NN_NOT_FOUND;
    if (result == NN_OK)
        result = hostPath(env, dest, dst);
    if (result == NN_OK)
        result = transfer(op, NULL, src, dst, NN_NOT_FOUND, NN_SRC_IO, NN_DEST_MISSING, NN_DEST_IO);
    return finish(op, result);
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_copyFile(JNIEnv *env, jclass cls, jobject connection, jobject handle,
                                                              jstring source, jstring dest)
{
    char src[PATH_MAX], dst[PATH_MAX];
    Op *op = opOf(env, handle);
    Node *node = nodeOf(env, connection);
    int result = devicePath(env, node, source, src);
    if (result == NN_BAD_NAME)
        result = NN_NOT_FOUND;
    if (result == NN_OK)
        result = devicePath(env, node, dest, dst);
    if (result == NN_OK)
        result = transfer(op, node, src, dst, NN_NOT_FOUND, NN_SRC_IO, NN_DEST_MISSING, NN_DEST_IO);
    return finish(op, result);
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_mkDir(JNIEnv *env, jclass cls, jobject connection, jobject handle, jstring path)
{
    char dir[PATH_MAX];
    int result = devicePath(env, nodeOf(env, connection), path, dir);
    if (result == NN_OK && mkdir(dir, 0755) != 0) {
        if (errno == EEXIST)
            result = NN_EXISTS;
        else if (errno == ENOENT || errno == ENOTDIR)
            result = NN_NOT_FOUND;
        else
            result = errno == ENAMETOOLONG ? NN_PATH_TOO_LONG : NN_DEST_IO;
    }
    return finish(opOf(env, handle), result);
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_deleteFile(JNIEnv *env, jclass cls, jobject connection, jobject handle, jstring path)
{
    char file[PATH_MAX];
    struct stat st;
    int result = devicePath(env, nodeOf(env, connection), path, file);
    if (result == NN_OK) {
        if (stat(file, &st) != 0)
            result = NN_NOT_FOUND;
        else if (!S_ISREG(st.st_mode))
            result = NN_BAD_FILE;
        else if (unlink(file) != 0)
            result = NN_DEST_IO;
    }
    return finish(opOf(env, handle), result);
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_rename(JNIEnv *env, jclass cls, jobject connection, jobject handle,
                                                            jstring source, jstring dest)
{
    char src[PATH_MAX], dst[PATH_MAX];
    struct stat st;
    Node *node = nodeOf(env, connection);
    int result = devicePath(env, node, source, src);
    if (result == NN_BAD_NAME)
        result = NN_NOT_FOUND;
    if (result == NN_OK)
        result = devicePath(env, node, dest, dst);
    if (result == NN_OK) {
        if (stat(src, &st) != 0)
            result = NN_NOT_FOUND;
        else if (stat(dst, &st) == 0)
            result = NN_EXISTS;
        else if (rename(src, dst) != 0)
            result = errno == ENAMETOOLONG ? NN_PATH_TOO_LONG : (errno == ENOENT ? NN_DEST_MISSING : NN_DEST_IO);
    }
    return finish(opOf(env, handle), result);
}

JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_rmDir(JNIEnv *env, jclass cls, jobject connection, jobject handle, jstring path)
{
    char dir[PATH_MAX];
    struct stat st;
    int result = devicePath(env, nodeOf(env, connection), path, dir);
    if (result == NN_BAD_NAME)
        result = NN_NOT_FOUND;
    if (result == NN_OK) {
        if (stat(dir, &st) != 0)
            result = NN_NOT_FOUND;
        else if (!S_ISDIR(st.st_mode))
            result = NN_BAD_FILE;
        else if (rmdir(dir) != 0)
            result = (errno == ENOTEMPTY || errno == EEXIST) ? NN_NOT_EMPTY : NN_DEST_IO;
    }
    return finish(opOf(env, handle), result);
}

/* Checks the OS file and reads it through in chunks, with progress and cancel. */
JNIEXPORT jint JNICALL Java_com_ti_eps_navnet_NavNet_installOS(JNIEnv *env, jclass cls, jobject nodeHandle, jobject handle,
                                                               jstring osFile, jobject box)
{
    char dir[PATH_MAX], file[PATH_MAX];
    struct stat st;
    Op *op = opOf(env, handle);
    int result = deviceDir(nodeOf(env, nodeHandle), dir);
    if (result == NN_OK)
        result = hostPath(env, osFile, file);
    if (result != NN_OK)
        return finish(op, result);
    if (stat(file, &st) != 0)
        return finish(op, errno == EACCES ? NN_SRC_IO : NN_NOT_FOUND);
    if (!S_ISREG(st.st_mode))
        return finish(op, NN_NOT_FOUND);
    const char *dot = strrchr(file, '.');
    if (dot == NULL || strchr(dot, '/') != NULL || strcasecmp(dot, ".tnc") != 0)
        return finish(op, NN_BAD_FILE);
    int in = open(file, O_RDONLY);
    if (in < 0)
        return finish(op, NN_SRC_IO);
    char buf[CHUNK];
    long long done = 0;
    ssize_t n;
    while (result == NN_OK) {
        if (cancelled(op)) {
            result = NN_CANCELLED;
            break;
        }
        n = read(in, buf, sizeof buf);
        if (n < 0)
            result = NN_SRC_IO;
        if (n <= 0)
            break;
        done += n;
        if (op != NULL && st.st_size > 0)
            atomic_store(&op->progress, (int)(done * (PROGRESS_END - 1) / st.st_size));
        chunkPause();
    }
    close(in);
    return finish(op, result);
}
