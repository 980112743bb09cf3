/* Stand-in for the device-level vpncore library: keeps the tunnel state AVVpnService reads and calls it back; no traffic leaves. */
#include <jni.h>
#include <fcntl.h>
#include <poll.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define STOPPED 0
#define STARTING 1
#define STARTING_STOP_REQUESTED 2
#define RUNNING 4
#define RUNNING_STOP_REQUESTED 5

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int status = STOPPED;
static int tunnel_fd = -1;
static char server_ip[64];
static double bytes_sent = 0, bytes_received = 0;
static char ca_path[512];

static int get_status(void) {
    pthread_mutex_lock(&lock);
    int s = status;
    pthread_mutex_unlock(&lock);
    return s;
}

/* Moves the status from `from` (-1: any) to `to`; false when the status is another one. */
static int cas_status(int from, int to) {
    pthread_mutex_lock(&lock);
    int ok = from == -1 || status == from;
    if (ok) status = to;
    pthread_mutex_unlock(&lock);
    return ok;
}

static jint call_int(JNIEnv *env, jobject self, const char *name, const char *sig, ...) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), name, sig);
    va_list args;
    va_start(args, sig);
    jint r = (*env)->CallIntMethodV(env, self, m, args);
    va_end(args);
    return r;
}

static void call_void(JNIEnv *env, jobject self, const char *name, const char *sig, ...) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), name, sig);
    va_list args;
    va_start(args, sig);
    (*env)->CallVoidMethodV(env, self, m, args);
    va_end(args);
}

static void write_log(JNIEnv *env, jobject self, const char *message) {
    call_void(env, self, "writeLog", "(Ljava/lang/String;)V", (*env)->NewStringUTF(env, message));
}

static void status_updated(JNIEnv *env, jobject self, int s) {
    call_void(env, self, "vpnStatusUpdated", "(I)V", s);
}

static void close_tunnel(void) {
    pthread_mutex_lock(&lock);
    if (tunnel_fd >= 0) close(tunnel_fd);
    tunnel_fd = -1;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_renrino_avvpn_AVVpnService_init(JNIEnv *env, jobject self, jstring caPath) {
    const char *p = (*env)->GetStringUTFChars(env, caPath, NULL);
    snprintf(ca_path, sizeof ca_path, "%s", p);
    (*env)->ReleaseStringUTFChars(env, caPath, p);
}

/* Starts a session: STOPPED becomes STARTING and the service picks a server through startVPN. */
JNIEXPORT jint JNICALL Java_com_renrino_avvpn_AVVpnService_connect(JNIEnv *env, jobject self, jstring uuid, jstring token) {
    if (!cas_status(STOPPED, STARTING)) return 0; /* a session is already under way */
    bytes_sent = bytes_received = 0;
    status_updated(env, self, STARTING);
    return call_int(env, self, "startVPN", "(I)I", 0);
}

/*
 * Brings the tunnel up to the chosen server and holds it on the calling thread until a stop or
 * restart is requested; the packets the system routes into it are counted as sent.
 */
static void run_tunnel(JNIEnv *env, jobject self, const char *ip) {
    if (get_status() != STARTING) {
        /* stopped while the server was being chosen: the service's startVPN winds down */
        cas_status(-1, STOPPED);
        call_int(env, self, "startVPN", "(I)I", 0);
        return;
    }
    int fd = call_int(env, self, "getVPNInterface", "()I");
    if ((*env)->ExceptionCheck(env) || fd < 0) {
        (*env)->ExceptionClear(env);
        write_log(env, self, "vpncore: no VPN interface");
        cas_status(-1, STOPPED);
        status_updated(env, self, STOPPED);
        return;
    }
    pthread_mutex_lock(&lock);
    tunnel_fd = fd;
    snprintf(server_ip, sizeof server_ip, "%s", ip);
    pthread_mutex_unlock(&lock);

    /* the socket a tunnel would use to reach the server must stay outside the tunnel */
    int sock = socket(AF_INET, SOCK_DGRAM, 0);
    if (sock >= 0) {
        call_void(env, self, "protectSocket", "(I)V", sock);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
            write_log(env, self, "vpncore: socket not protected");
        }
        close(sock);
    }

    if (!cas_status(STARTING, RUNNING)) {
        close_tunnel();
        cas_status(-1, STOPPED);
        call_int(env, self, "startVPN", "(I)I", 0);
        return;
    }
    status_updated(env, self, RUNNING);
    call_void(env, self, "updateVpnInfo", "(Ljava/lang/String;DD)V", (*env)->NewStringUTF(env, ip), 0.0, 0.0);

    char packet[2048];
    while (get_status() == RUNNING) {
        struct pollfd pfd = { .fd = fd, .events = POLLIN };
        if (poll(&pfd, 1, 200) > 0 && (pfd.revents & POLLIN)) {
            ssize_t n = read(fd, packet, sizeof packet);
            if (n > 0) {
                pthread_mutex_lock(&lock);
                bytes_sent += n;
                pthread_mutex_unlock(&lock);
            }
        }
    }
    /* a stop or a restart: the service's startVPN stops, or picks a server again */
    close_tunnel();
    cas_status(-1, STARTING);
    call_int(env, self, "startVPN", "(I)I", 0);
}

JNIEXPORT void JNICALL Java_com_renrino_avvpn_AVVpnService_connectToIpAddress(JNIEnv *env, jobject self, jstring ipAddress) {
    const char *ip = (*env)->GetStringUTFChars(env, ipAddress, NULL);
    char copy[64];
    snprintf(copy, sizeof copy, "%s", ip);
    (*env)->ReleaseStringUTFChars(env, ipAddress, ip);
    run_tunnel(env, self, copy);
}

JNIEXPORT void JNICALL Java_com_renrino_avvpn_AVVpnService_connectToWireguard(JNIEnv *env, jobject self, jstring ipAddress,
        jstring privateKey, jstring preSharedKey, jstring serverPublicKey) {
    Java_com_renrino_avvpn_AVVpnService_connectToIpAddress(env, self, ipAddress);
}

JNIEXPORT void JNICALL Java_com_renrino_avvpn_AVVpnService_closeFD(JNIEnv *env, jobject self, jint descriptor) {
    pthread_mutex_lock(&lock);
    if (descriptor >= 0 && descriptor == tunnel_fd) {
        close(tunnel_fd);
        tunnel_fd = -1;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_renrino_avvpn_AVVpnService_getVpnStatus(JNIEnv *env, jobject self) {
    return get_status();
}

JNIEXPORT jboolean JNICALL Java_com_renrino_avvpn_AVVpnService_setVpnStatus(JNIEnv *env, jobject self, jint currentStatus, jint newStatus) {
    return cas_status(currentStatus, newStatus) ? JNI_TRUE : JNI_FALSE;
}

/* Reports the server and the counters in megabytes; -1 while no tunnel is up. */
JNIEXPORT jint JNICALL Java_com_renrino_avvpn_AVVpnService_getVpnInfo(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    int up = status == RUNNING;
    char ip[64];
    snprintf(ip, sizeof ip, "%s", server_ip);
    double sent = bytes_sent / 1e6, received = bytes_received / 1e6;
    pthread_mutex_unlock(&lock);
    if (!up) return -1;
    call_void(env, self, "updateVpnInfo", "(Ljava/lang/String;DD)V", (*env)->NewStringUTF(env, ip), sent, received);
    return 0;
}

/* No server socket is held open, so a network change leaves nothing to rebind. */
JNIEXPORT void JNICALL Java_com_renrino_avvpn_AVVpnService_resetEndpoint(JNIEnv *env, jobject self) {
}

/* ---- WireGuard keys: X25519 over GF(2^255-19), 16 limbs of 16 bits ---- */
typedef int64_t gf[16];
static const gf k121665 = {0xDB41, 1};

static void carry(gf o) {
    for (int i = 0; i < 16; i++) {
        o[i] += (int64_t)1 << 16;
        int64_t c = o[i] >> 16;
        o[(i + 1) * (i < 15)] += c - 1 + 37 * (c - 1) * (i == 15);
        o[i] -= c << 16;
    }
}

static void cswap(gf p, gf q, int b) {
    int64_t c = ~(int64_t)(b - 1);
    for (int i = 0; i < 16; i++) {
        int64_t t = c & (p[i] ^ q[i]);
        p[i] ^= t;
        q[i] ^= t;
    }
}

static void pack(uint8_t *o, const gf n) {
    gf m, t;
    for (int i = 0; i < 16; i++) t[i] = n[i];
    carry(t); carry(t); carry(t);
    for (int j = 0; j < 2; j++) {
        m[0] = t[0] - 0xffed;
        for (int i = 1; i < 15; i++) {
            m[i] = t[i] - 0xffff - ((m[i - 1] >> 16) & 1);
            m[i - 1] &= 0xffff;
        }
        m[15] = t[15] - 0x7fff - ((m[14] >> 16) & 1);
        int b = (m[15] >> 16) & 1;
        m[14] &= 0xffff;
        cswap(t, m, 1 - b);
    }
    for (int i = 0; i < 16; i++) {
        o[2 * i] = t[i] & 0xff;
        o[2 * i + 1] = t[i] >> 8;
    }
}

static void unpack(gf o, const uint8_t *n) {
    for (int i = 0; i < 16; i++) o[i] = n[2 * i] + ((int64_t)n[2 * i + 1] << 8);
    o[15] &= 0x7fff;
}

static void add(gf o, const gf a, const gf b) { for (int i = 0; i < 16; i++) o[i] = a[i] + b[i]; }
static void sub(gf o, const gf a, const gf b) { for (int i = 0; i < 16; i++) o[i] = a[i] - b[i]; }

static void mul(gf o, const gf a, const gf b) {
    int64_t t[31] = {0};
    for (int i = 0; i < 16; i++)
        for (int j = 0; j < 16; j++) t[i + j] += a[i] * b[j];
    for (int i = 0; i < 15; i++) t[i] += 38 * t[i + 16];
    for (int i = 0; i < 16; i++) o[i] = t[i];
    carry(o);
    carry(o);
}

static void invert(gf o, const gf in) {
    gf c;
    for (int i = 0; i < 16; i++) c[i] = in[i];
    for (int a = 253; a >= 0; a--) {
        mul(c, c, c);
        if (a != 2 && a != 4) mul(c, c, in);
    }
    for (int i = 0; i < 16; i++) o[i] = c[i];
}

static void x25519(uint8_t *q, const uint8_t *n, const uint8_t *p) {
    uint8_t z[32];
    gf x, a, b, c, d, e, f;
    for (int i = 0; i < 32; i++) z[i] = n[i];
    z[31] = (n[31] & 127) | 64;
    z[0] &= 248;
    unpack(x, p);
    for (int i = 0; i < 16; i++) { b[i] = x[i]; d[i] = a[i] = c[i] = 0; }
    a[0] = d[0] = 1;
    for (int i = 254; i >= 0; --i) {
        int r = (z[i >> 3] >> (i & 7)) & 1;
        cswap(a, b, r); cswap(c, d, r);
        add(e, a, c); sub(a, a, c); add(c, b, d); sub(b, b, d);
        mul(d, e, e); mul(f, a, a); mul(a, c, a); mul(c, b, e);
        add(e, a, c); sub(a, a, c); mul(b, a, a); sub(c, d, f);
        mul(a, c, k121665); add(a, a, d); mul(c, c, a); mul(a, d, f);
        mul(d, b, x); mul(b, e, e);
        cswap(a, b, r); cswap(c, d, r);
    }
    invert(c, c);
    mul(a, a, c);
    pack(q, a);
}

static const char b64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static jstring key_to_string(JNIEnv *env, const uint8_t *k) {
    char out[45];
    int o = 0;
    for (int i = 0; i < 32; i += 3) {
        uint32_t v = k[i] << 16 | (i + 1 < 32 ? k[i + 1] << 8 : 0) | (i + 2 < 32 ? k[i + 2] : 0);
        out[o++] = b64[v >> 18 & 63];
        out[o++] = b64[v >> 12 & 63];
        out[o++] = i + 1 < 32 ? b64[v >> 6 & 63] : '=';
        out[o++] = i + 2 < 32 ? b64[v & 63] : '=';
    }
    out[o] = 0;
    return (*env)->NewStringUTF(env, out);
}

static int string_to_key(JNIEnv *env, jstring s, uint8_t *k) {
    const char *in = (*env)->GetStringUTFChars(env, s, NULL);
    int n = 0, bits = 0;
    uint32_t acc = 0;
    for (const char *p = in; *p && *p != '=' && n < 32; p++) {
        const char *pos = strchr(b64, *p);
        if (!pos) break;
        acc = acc << 6 | (uint32_t)(pos - b64);
        bits += 6;
        if (bits >= 8) {
            bits -= 8;
            k[n++] = acc >> bits & 0xff;
        }
    }
    (*env)->ReleaseStringUTFChars(env, s, in);
    return n == 32;
}

JNIEXPORT jstring JNICALL Java_com_renrino_avvpn_AVVpnService_generateKey(JNIEnv *env, jobject self) {
    uint8_t k[32];
    int fd = open("/dev/urandom", O_RDONLY);
    if (fd < 0 || read(fd, k, sizeof k) != sizeof k) {
        if (fd >= 0) close(fd);
        return NULL;
    }
    close(fd);
    k[0] &= 248;
    k[31] = (k[31] & 127) | 64;
    return key_to_string(env, k);
}

JNIEXPORT jstring JNICALL Java_com_renrino_avvpn_AVVpnService_derivePublicKey(JNIEnv *env, jobject self, jstring privateKey) {
    uint8_t priv[32], pub[32], base[32] = {9};
    if (privateKey == NULL || !string_to_key(env, privateKey, priv)) return NULL;
    x25519(pub, priv, base);
    return key_to_string(env, pub);
}
