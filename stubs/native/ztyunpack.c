/*
 * Stand-in for libztyunpack, the JNI library that com.velrotro.unpack.Gw1 loads (the original
 * native library is not available). It unpacks book packages in the format that the stand-in
 * server builds (see CONVENTIONS.md "Book packages"):
 *
 * - a book package is a standard ZIP whose entries are STORED (method 0), with the CRC-32 and the
 *   sizes in the headers;
 * - unzRepath(zip, dir, progress) writes every entry under dir and answers 0, or
 *   1 the zip can't be opened/read, 2 not a valid zip / bad header or CRC (also an entry name that
 *   is absolute or holds ".."), 3 an entry uses an unsupported method, 4 a file can't be written;
 *   a non-null progress gets onProgress(done, total) after each entry;
 * - updateUnzRepath(zip, dir, password, progress) does the same for an update package, whose
 *   entry data is XOR-ed with the password's UTF-8 bytes, cycled from the first byte of each
 *   entry; the CRC is that of the plain data. An empty or null password answers 5;
 * - crypt(bytes) XORs every byte with 0x5A in place and answers 0.
 *
 * Plain C99 and libc (plus mkdir from POSIX); no zlib.
 */
#include <jni.h>

#include <errno.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/types.h>

#define UNZ_OK 0
#define UNZ_ERR_OPEN 1
#define UNZ_ERR_FORMAT 2
#define UNZ_ERR_METHOD 3
#define UNZ_ERR_WRITE 4
#define UNZ_ERR_PASSWORD 5

#define SIG_LOCAL 0x04034b50UL
#define SIG_CENTRAL 0x02014b50UL
#define SIG_END 0x06054b50UL

#define BUF_SIZE 65536

static uint32_t crc_table[256];
static int crc_ready = 0;

static void crc_init(void) {
    uint32_t i, c;
    int k;
    for (i = 0; i < 256; i++) {
        c = i;
        for (k = 0; k < 8; k++) {
            c = (c & 1) ? 0xEDB88320UL ^ (c >> 1) : c >> 1;
        }
        crc_table[i] = c;
    }
    crc_ready = 1;
}

static uint32_t crc_update(uint32_t crc, const unsigned char *p, size_t n) {
    crc = ~crc;
    while (n--) {
        crc = crc_table[(crc ^ *p++) & 0xFF] ^ (crc >> 8);
    }
    return ~crc;
}

static uint16_t le16(const unsigned char *p) {
    return (uint16_t) (p[0] | (p[1] << 8));
}

static uint32_t le32(const unsigned char *p) {
    return (uint32_t) p[0] | ((uint32_t) p[1] << 8) | ((uint32_t) p[2] << 16) | ((uint32_t) p[3] << 24);
}

/* Reads exactly n bytes at off: 0 ok, UNZ_ERR_OPEN on an I/O error, UNZ_ERR_FORMAT when short. */
static int read_at(FILE *f, long off, unsigned char *buf, size_t n) {
    if (fseek(f, off, SEEK_SET) != 0) {
        return UNZ_ERR_FORMAT;
    }
    if (fread(buf, 1, n, f) != n) {
        return ferror(f) ? UNZ_ERR_OPEN : UNZ_ERR_FORMAT;
    }
    return UNZ_OK;
}

/* Creates path and its missing parents (like mkdir -p); 0 on success. */
static int make_dirs(const char *path) {
    char *tmp;
    char *p;
    size_t len = strlen(path);
    int rc = 0;
    struct stat st;

    if (len == 0) {
        return -1;
    }
    tmp = (char *) malloc(len + 1);
    if (tmp == NULL) {
        return -1;
    }
    memcpy(tmp, path, len + 1);
    for (p = tmp + 1; ; p++) {
        if (*p == '/' || *p == '\0') {
            char c = *p;
            *p = '\0';
            if (mkdir(tmp, 0755) != 0 && errno != EEXIST) {
                rc = -1;
                break;
            }
            *p = c;
            if (c == '\0') {
                break;
            }
        }
    }
    free(tmp);
    if (rc == 0 && (stat(path, &st) != 0 || !S_ISDIR(st.st_mode))) {
        rc = -1;
    }
    return rc;
}

/* An entry name may not be absolute nor climb out of the target directory. */
static int name_is_safe(const char *name) {
    const char *p = name;
    if (name[0] == '\0' || name[0] == '/' || name[0] == '\\') {
        return 0;
    }
    while (*p) {
        const char *end = p;
        while (*end && *end != '/' && *end != '\\') {
            end++;
        }
        if (end - p == 2 && p[0] == '.' && p[1] == '.') {
            return 0;
        }
        p = *end ? end + 1 : end;
    }
    return 1;
}

/* Copies one STORED entry's data to out_path, undoing the password XOR and checking the CRC. */
static int extract_data(FILE *zf, long data_off, uint32_t size, uint32_t crc_expected,
                        const unsigned char *pw, size_t pw_len, const char *out_path) {
    unsigned char *buf;
    FILE *out;
    uint32_t left = size;
    uint32_t crc = 0;
    size_t pos = 0;
    int rc = UNZ_OK;

    if (fseek(zf, data_off, SEEK_SET) != 0) {
        return UNZ_ERR_FORMAT;
    }
    out = fopen(out_path, "wb");
    if (out == NULL) {
        return UNZ_ERR_WRITE;
    }
    buf = (unsigned char *) malloc(BUF_SIZE);
    if (buf == NULL) {
        fclose(out);
        return UNZ_ERR_WRITE;
    }
    while (left > 0) {
        size_t want = left < BUF_SIZE ? left : BUF_SIZE;
        size_t i;
        if (fread(buf, 1, want, zf) != want) {
            rc = ferror(zf) ? UNZ_ERR_OPEN : UNZ_ERR_FORMAT;
            break;
        }
        if (pw_len > 0) {
            for (i = 0; i < want; i++, pos++) {
                buf[i] ^= pw[pos % pw_len];
            }
        }
        crc = crc_update(crc, buf, want);
        if (fwrite(buf, 1, want, out) != want) {
            rc = UNZ_ERR_WRITE;
            break;
        }
        left -= (uint32_t) want;
    }
    free(buf);
    if (fclose(out) != 0 && rc == UNZ_OK) {
        rc = UNZ_ERR_WRITE;
    }
    if (rc == UNZ_OK && crc != crc_expected) {
        rc = UNZ_ERR_FORMAT;
    }
    if (rc != UNZ_OK) {
        remove(out_path);
    }
    return rc;
}

/* Calls progress.onProgress(done, total); returns nonzero if a Java exception is pending. */
static int report_progress(JNIEnv *env, jobject progress, jmethodID mid, int done, int total) {
    if (progress == NULL || mid == NULL) {
        return 0;
    }
    (*env)->CallVoidMethod(env, progress, mid, (jint) done, (jint) total);
    return (*env)->ExceptionCheck(env) ? 1 : 0;
}

static int unpack(JNIEnv *env, const char *zip_path, const char *dir, const unsigned char *pw,
                  size_t pw_len, jobject progress) {
    FILE *zf;
    long file_size, tail_off, cd_off, pos;
    size_t tail_len, i;
    unsigned char *tail;
    unsigned char hdr[46];
    int entries, done, rc = UNZ_OK;
    long end_at = -1;
    jmethodID mid = NULL;

    if (!crc_ready) {
        crc_init();
    }
    if (progress != NULL) {
        jclass cls = (*env)->GetObjectClass(env, progress);
        mid = (*env)->GetMethodID(env, cls, "onProgress", "(II)V");
        if (mid == NULL) {
            (*env)->ExceptionClear(env);
        }
    }

    zf = fopen(zip_path, "rb");
    if (zf == NULL) {
        return UNZ_ERR_OPEN;
    }
    if (fseek(zf, 0, SEEK_END) != 0 || (file_size = ftell(zf)) < 0) {
        fclose(zf);
        return UNZ_ERR_OPEN;
    }
    if (file_size < 22) {
        fclose(zf);
        return UNZ_ERR_FORMAT;
    }

    /* The end-of-central-directory record lies in the last 22 + 65535 bytes. */
    tail_len = (size_t) (file_size < 22 + 65535 ? file_size : 22 + 65535);
    tail_off = file_size - (long) tail_len;
    tail = (unsigned char *) malloc(tail_len);
    if (tail == NULL) {
        fclose(zf);
        return UNZ_ERR_OPEN;
    }
    rc = read_at(zf, tail_off, tail, tail_len);
    if (rc != UNZ_OK) {
        free(tail);
        fclose(zf);
        return rc;
    }
    for (i = tail_len - 22 + 1; i-- > 0;) {
        if (le32(tail + i) == SIG_END) {
            end_at = (long) i;
            break;
        }
    }
    if (end_at < 0) {
        free(tail);
        fclose(zf);
        return UNZ_ERR_FORMAT;
    }
    entries = le16(tail + end_at + 10);
    cd_off = (long) le32(tail + end_at + 16);
    free(tail);

    if (make_dirs(dir) != 0) {
        fclose(zf);
        return UNZ_ERR_WRITE;
    }

    pos = cd_off;
    for (done = 0; done < entries; done++) {
        uint16_t method, name_len, extra_len, comment_len, flags;
        uint32_t crc, csize, usize, local_off;
        char *name, *out_path;
        size_t dir_len = strlen(dir);
        int is_dir;

        rc = read_at(zf, pos, hdr, 46);
        if (rc != UNZ_OK) {
            break;
        }
        if (le32(hdr) != SIG_CENTRAL) {
            rc = UNZ_ERR_FORMAT;
            break;
        }
        flags = le16(hdr + 8);
        method = le16(hdr + 10);
        crc = le32(hdr + 16);
        csize = le32(hdr + 20);
        usize = le32(hdr + 24);
        name_len = le16(hdr + 28);
        extra_len = le16(hdr + 30);
        comment_len = le16(hdr + 32);
        local_off = le32(hdr + 42);

        name = (char *) malloc((size_t) name_len + 1);
        if (name == NULL) {
            rc = UNZ_ERR_OPEN;
            break;
        }
        rc = read_at(zf, pos + 46, (unsigned char *) name, name_len);
        if (rc != UNZ_OK) {
            free(name);
            break;
        }
        name[name_len] = '\0';
        pos += 46L + name_len + extra_len + comment_len;

        if (strlen(name) != name_len || !name_is_safe(name)) {
            free(name);
            rc = UNZ_ERR_FORMAT;
            break;
        }
        is_dir = name[name_len - 1] == '/';
        if (!is_dir && (method != 0 || (flags & 1))) {
            free(name);
            rc = UNZ_ERR_METHOD;
            break;
        }
        if (!is_dir && csize != usize) {
            free(name);
            rc = UNZ_ERR_FORMAT;
            break;
        }

        out_path = (char *) malloc(dir_len + 1 + name_len + 1);
        if (out_path == NULL) {
            free(name);
            rc = UNZ_ERR_OPEN;
            break;
        }
        sprintf(out_path, "%s/%s", dir, name);
        free(name);

        if (is_dir) {
            rc = make_dirs(out_path) == 0 ? UNZ_OK : UNZ_ERR_WRITE;
        } else {
            unsigned char lh[30];
            char *slash = strrchr(out_path, '/');
            rc = read_at(zf, (long) local_off, lh, 30);
            if (rc == UNZ_OK && le32(lh) != SIG_LOCAL) {
                rc = UNZ_ERR_FORMAT;
            }
            if (rc == UNZ_OK) {
                *slash = '\0';
                if (make_dirs(out_path) != 0) {
                    rc = UNZ_ERR_WRITE;
                }
                *slash = '/';
            }
            if (rc == UNZ_OK) {
                long data_off = (long) local_off + 30L + le16(lh + 26) + le16(lh + 28);
                rc = extract_data(zf, data_off, usize, crc, pw, pw_len, out_path);
            }
        }
        free(out_path);
        if (rc != UNZ_OK) {
            break;
        }
        if (report_progress(env, progress, mid, done + 1, entries)) {
            break;
        }
    }
    fclose(zf);
    return rc;
}

JNIEXPORT jint JNICALL Java_com_velrotro_unpack_Gw1_unzRepath(JNIEnv *env, jclass clazz,
        jstring resources, jstring savePath, jobject iProgress) {
    const char *zip_path, *dir;
    int rc;
    (void) clazz;

    if (resources == NULL || savePath == NULL) {
        return UNZ_ERR_OPEN;
    }
    zip_path = (*env)->GetStringUTFChars(env, resources, NULL);
    dir = (*env)->GetStringUTFChars(env, savePath, NULL);
    rc = unpack(env, zip_path, dir, NULL, 0, iProgress);
    (*env)->ReleaseStringUTFChars(env, resources, zip_path);
    (*env)->ReleaseStringUTFChars(env, savePath, dir);
    return rc;
}

JNIEXPORT jint JNICALL Java_com_velrotro_unpack_Gw1_updateUnzRepath(JNIEnv *env, jclass clazz,
        jstring resources, jstring savePath, jstring password, jobject iProgress) {
    const char *zip_path, *dir;
    jclass string_cls;
    jmethodID get_bytes;
    jbyteArray pw_array;
    jsize pw_len;
    unsigned char *pw;
    int rc;
    (void) clazz;

    if (password == NULL || (*env)->GetStringLength(env, password) == 0) {
        return UNZ_ERR_PASSWORD;
    }
    if (resources == NULL || savePath == NULL) {
        return UNZ_ERR_OPEN;
    }
    /* The key is the password's UTF-8 bytes, as Java's String.getBytes("UTF-8") gives them. */
    string_cls = (*env)->FindClass(env, "java/lang/String");
    get_bytes = (*env)->GetMethodID(env, string_cls, "getBytes", "(Ljava/lang/String;)[B");
    pw_array = (jbyteArray) (*env)->CallObjectMethod(env, password, get_bytes,
                                                     (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env) || pw_array == NULL) {
        return UNZ_ERR_PASSWORD;
    }
    pw_len = (*env)->GetArrayLength(env, pw_array);
    pw = (unsigned char *) malloc((size_t) pw_len);
    if (pw == NULL) {
        return UNZ_ERR_OPEN;
    }
    (*env)->GetByteArrayRegion(env, pw_array, 0, pw_len, (jbyte *) pw);

    zip_path = (*env)->GetStringUTFChars(env, resources, NULL);
    dir = (*env)->GetStringUTFChars(env, savePath, NULL);
    rc = unpack(env, zip_path, dir, pw, (size_t) pw_len, iProgress);
    (*env)->ReleaseStringUTFChars(env, resources, zip_path);
    (*env)->ReleaseStringUTFChars(env, savePath, dir);
    free(pw);
    return rc;
}

JNIEXPORT jint JNICALL Java_com_velrotro_unpack_Gw1_crypt(JNIEnv *env, jclass clazz, jbyteArray value) {
    jbyte *bytes;
    jsize len, i;
    (void) clazz;

    if (value == NULL) {
        return 0;
    }
    len = (*env)->GetArrayLength(env, value);
    bytes = (*env)->GetByteArrayElements(env, value, NULL);
    if (bytes == NULL) {
        return 0;
    }
    for (i = 0; i < len; i++) {
        bytes[i] = (jbyte) (bytes[i] ^ 0x5A);
    }
    (*env)->ReleaseByteArrayElements(env, value, bytes, 0);
    return 0;
}
