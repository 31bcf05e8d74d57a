/*
 * Stand-in for the native library ender-net-lib (libender-net-lib.so), which is not served: the
 * socket server behind com.bytedance.melbevia.ender.net.EnderNetManager. It listens on a loopback
 * port, takes any number of clients and speaks one frame format both ways:
 *
 *   1 byte type | 4 bytes length (big-endian) | length bytes of UTF-8 text (a JSON message)
 *
 * A type-0 frame from a client goes to SocketEventCallback.OnReceivedMessage, a type-1 frame to
 * OnReceivedAlohaMessage; frames of other types are dropped. sendMsg(type, text) sends one frame
 * of that type to every connected client. OnConnected(count) reports the number of connected
 * clients each time a client comes or goes. Callbacks run on the client's reader thread.
 */
#include <jni.h>

#include <arpa/inet.h>
#include <errno.h>
#include <netinet/in.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define MAX_CLIENTS 16
#define MAX_FRAME (64 * 1024 * 1024)

static JavaVM *jvm;
static jclass string_class;
static jmethodID string_init;
static jmethodID string_get_bytes;
static jstring utf8_name;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int server_fd = -1;
static int server_port = -1;
static int clients[MAX_CLIENTS];
static int client_count;
static jobject callback;
static jmethodID on_connected;
static jmethodID on_message;
static jmethodID on_aloha;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    jvm = vm;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }
    string_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/String"));
    string_init = (*env)->GetMethodID(env, string_class, "<init>", "([BLjava/lang/String;)V");
    string_get_bytes = (*env)->GetMethodID(env, string_class, "getBytes", "(Ljava/lang/String;)[B");
    utf8_name = (*env)->NewGlobalRef(env, (*env)->NewStringUTF(env, "UTF-8"));
    for (int i = 0; i < MAX_CLIENTS; i++) {
        clients[i] = -1;
    }
    return JNI_VERSION_1_6;
}

/* Takes a local reference to the callback, or NULL when none is set. */
static jobject current_callback(JNIEnv *env) {
    pthread_mutex_lock(&lock);
    jobject cb = callback == NULL ? NULL : (*env)->NewLocalRef(env, callback);
    pthread_mutex_unlock(&lock);
    return cb;
}

static void report_exception(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

static void notify_connected(JNIEnv *env, int count) {
    jobject cb = current_callback(env);
    if (cb != NULL) {
        (*env)->CallVoidMethod(env, cb, on_connected, (jint) count);
        report_exception(env);
        (*env)->DeleteLocalRef(env, cb);
    }
}

static void notify_message(JNIEnv *env, int type, const char *text, uint32_t length) {
    jobject cb = current_callback(env);
    if (cb == NULL) {
        return;
    }
    jbyteArray bytes = (*env)->NewByteArray(env, (jsize) length);
    (*env)->SetByteArrayRegion(env, bytes, 0, (jsize) length, (const jbyte *) text);
    jstring message = (*env)->NewObject(env, string_class, string_init, bytes, utf8_name);
    (*env)->CallVoidMethod(env, cb, type == 0 ? on_message : on_aloha, message);
    report_exception(env);
    (*env)->DeleteLocalRef(env, message);
    (*env)->DeleteLocalRef(env, bytes);
    (*env)->DeleteLocalRef(env, cb);
}

static int read_fully(int fd, void *buf, size_t n) {
    char *p = buf;
    while (n > 0) {
        ssize_t r = recv(fd, p, n, 0);
        if (r < 0 && errno == EINTR) {
            continue;
        }
        if (r <= 0) {
            return -1;
        }
        p += r;
        n -= (size_t) r;
    }
    return 0;
}

static int write_fully(int fd, const void *buf, size_t n) {
    const char *p = buf;
    while (n > 0) {
        ssize_t w = send(fd, p, n, MSG_NOSIGNAL);
        if (w < 0 && errno == EINTR) {
            continue;
        }
        if (w <= 0) {
            return -1;
        }
        p += w;
        n -= (size_t) w;
    }
    return 0;
}

/* One thread a client: reads its frames until it goes, then closes it. */
static void *client_loop(void *arg) {
    int fd = (int) (intptr_t) arg;
    JNIEnv *env;
    if ((*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL) != JNI_OK) {
        close(fd);
        return NULL;
    }
    pthread_mutex_lock(&lock);
    int count = client_count;
    pthread_mutex_unlock(&lock);
    notify_connected(env, count);

    unsigned char header[5];
    while (read_fully(fd, header, sizeof header) == 0) {
        uint32_t length = ((uint32_t) header[1] << 24) | ((uint32_t) header[2] << 16)
                | ((uint32_t) header[3] << 8) | (uint32_t) header[4];
        if (length > MAX_FRAME) {
            break;
        }
        char *text = malloc(length > 0 ? length : 1);
        if (text == NULL || read_fully(fd, text, length) != 0) {
            free(text);
            break;
        }
        if (header[0] == 0 || header[0] == 1) {
            notify_message(env, header[0], text, length);
        }
        free(text);
    }

    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_CLIENTS; i++) {
        if (clients[i] == fd) {
            clients[i] = -1;
            client_count--;
        }
    }
    count = client_count;
    close(fd);
    pthread_mutex_unlock(&lock);
    notify_connected(env, count);
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

static void *accept_loop(void *arg) {
    int fd = (int) (intptr_t) arg;
    for (;;) {
        int client = accept(fd, NULL, NULL);
        if (client < 0) {
            if (errno == EINTR || errno == ECONNABORTED) {
                continue;
            }
            break;
        }
        int slot = -1;
        pthread_mutex_lock(&lock);
        for (int i = 0; i < MAX_CLIENTS && slot < 0; i++) {
            if (clients[i] < 0) {
                slot = i;
            }
        }
        if (slot >= 0) {
            clients[slot] = client;
            client_count++;
        }
        pthread_mutex_unlock(&lock);
        pthread_t thread;
        if (slot < 0 || pthread_create(&thread, NULL, client_loop, (void *) (intptr_t) client) != 0) {
            pthread_mutex_lock(&lock);
            if (slot >= 0) {
                clients[slot] = -1;
                client_count--;
            }
            pthread_mutex_unlock(&lock);
            close(client);
            continue;
        }
        pthread_detach(thread);
    }
    close(fd);
    return NULL;
}

/* Listens on 127.0.0.1:port; a second call for the port already served keeps that server. */
JNIEXPORT void JNICALL
Java_com_bytedance_melbevia_ender_net_EnderNetManager_initServerNet(JNIEnv *env, jclass cls, jint port) {
    pthread_mutex_lock(&lock);
    if (server_fd >= 0 && server_port == port) {
        pthread_mutex_unlock(&lock);
        return;
    }
    if (server_fd >= 0) {
        shutdown(server_fd, SHUT_RDWR);
        server_fd = -1;
    }
    int fd = socket(AF_INET, SOCK_STREAM, 0);
    int on = 1;
    struct sockaddr_in addr;
    memset(&addr, 0, sizeof addr);
    addr.sin_family = AF_INET;
    addr.sin_port = htons((uint16_t) port);
    addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    pthread_t thread;
    if (fd < 0
            || setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &on, sizeof on) != 0
            || bind(fd, (struct sockaddr *) &addr, sizeof addr) != 0
            || listen(fd, 8) != 0
            || pthread_create(&thread, NULL, accept_loop, (void *) (intptr_t) fd) != 0) {
        fprintf(stderr, "ender-net-lib: cannot listen on 127.0.0.1:%d: %s\n", (int) port, strerror(errno));
        if (fd >= 0) {
            close(fd);
        }
        pthread_mutex_unlock(&lock);
        return;
    }
    pthread_detach(thread);
    server_fd = fd;
    server_port = port;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_bytedance_melbevia_ender_net_EnderNetManager_setSocketEventCallback(JNIEnv *env, jclass cls, jobject cb) {
    jclass cb_class = cb == NULL ? NULL : (*env)->GetObjectClass(env, cb);
    pthread_mutex_lock(&lock);
    if (callback != NULL) {
        (*env)->DeleteGlobalRef(env, callback);
        callback = NULL;
    }
    if (cb != NULL) {
        callback = (*env)->NewGlobalRef(env, cb);
        on_connected = (*env)->GetMethodID(env, cb_class, "OnConnected", "(I)V");
        on_message = (*env)->GetMethodID(env, cb_class, "OnReceivedMessage", "(Ljava/lang/String;)V");
        on_aloha = (*env)->GetMethodID(env, cb_class, "OnReceivedAlohaMessage", "(Ljava/lang/String;)V");
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_bytedance_melbevia_ender_net_EnderNetManager_sendMsg(JNIEnv *env, jclass cls, jint type, jstring msg) {
    if (msg == NULL) {
        return;
    }
    jbyteArray bytes = (*env)->CallObjectMethod(env, msg, string_get_bytes, utf8_name);
    if (bytes == NULL) {
        report_exception(env);
        return;
    }
    jsize length = (*env)->GetArrayLength(env, bytes);
    unsigned char *frame = malloc((size_t) length + 5);
    if (frame == NULL) {
        (*env)->DeleteLocalRef(env, bytes);
        return;
    }
    frame[0] = (unsigned char) type;
    frame[1] = (unsigned char) ((uint32_t) length >> 24);
    frame[2] = (unsigned char) ((uint32_t) length >> 16);
    frame[3] = (unsigned char) ((uint32_t) length >> 8);
    frame[4] = (unsigned char) length;
    (*env)->GetByteArrayRegion(env, bytes, 0, length, (jbyte *) (frame + 5));
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_CLIENTS; i++) {
        if (clients[i] >= 0 && write_fully(clients[i], frame, (size_t) length + 5) != 0) {
            shutdown(clients[i], SHUT_RDWR);
        }
    }
    pthread_mutex_unlock(&lock);
    free(frame);
    (*env)->DeleteLocalRef(env, bytes);
}

/* Drops every client and stops listening; each client's thread reports its going. */
JNIEXPORT void JNICALL
Java_com_bytedance_melbevia_ender_net_EnderNetManager_disconnectAndDestroyClient(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_CLIENTS; i++) {
        if (clients[i] >= 0) {
            shutdown(clients[i], SHUT_RDWR);
        }
    }
    if (server_fd >= 0) {
        shutdown(server_fd, SHUT_RDWR);
        server_fd = -1;
        server_port = -1;
    }
    pthread_mutex_unlock(&lock);
}
