/*
 * Uploads local files and reports the result to an upload callback. It picks between the server
 * reached through doUploadAsync (called ZalneRex here) and Aliyun OSS, and each route falls back
 * to the other once. For a single file, requestInner sends large files straight to OSS and smaller
 * ones through doUploadAsync. A multi-file upload goes through doUploadAsync first; if that fails,
 * every file is re-sent to OSS through its own OkHttp proxy and the results are merged into one
 * callback. The isExchange flag marks a fallback attempt, so a failed fallback reports to the
 * callback instead of switching again, and results reach the callback through
 * ThreadUtil.toMainThreadChecked.
 */
package com.xh.xhcore.common.http.strategy.xh.upload;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.logutils.LogManager;
import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.HttpReq;
import com.xh.xhcore.common.http.XHErrorCodeUtil;
import com.xh.xhcore.common.http.XHHttpUtil;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.XHUploadFilesResBean;
import com.xh.xhcore.common.http.XHUploadResBean;
import com.xh.xhcore.common.http.archi.ThreadUtil;
import com.xh.xhcore.common.http.strategy.BaseRequest;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.http.strategy.okhttp.upload.UploadOkHttp;
import com.xh.xhcore.common.http.strategy.xh.XHBaseRequestProxy;
import com.xh.xhcore.common.http.strategy.xh.callback.BaseXHRequestCallback;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestUtil;
import com.xh.xhcore.common.oss.OssConfig;
import com.xh.xhcore.common.upload.XHTask;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHNetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the concrete subclass, so the setters can return it for chaining, and R is the request type
 * passed to the base proxy.
 */
public abstract class XHUploadProxy<T extends XHUploadProxy, R extends BaseRequest>
    extends XHBaseRequestProxy<T, R> {
  public static final String TAG = "XHUploadProxy";
  
  /**
   * A non-null value switches requestInner to the multi-file route, and that route wins over
   * localPath.
   */
  private String[] localPaths;
  private XHRequestCallBack.UploadCallBack callBack;
  private String serverType;
  private String localPath;
  /**
   * Created lazily by getUploadFileName and then reused, so the OSS object key and the backup URL
   * carry the same file name.
   */
  private String uuid;
  /**
   * Path segments placed between the appkey and the file name in the OSS object key. An empty list
   * adds no segment.
   */
  private List<String> aliyunExtraPath = new ArrayList<>();
  
  XHUploadProxy(R request) {
    super(request);
  }
  
  /**
   * Subclass that uploads through a plain BaseRequest; uploadFilesToOss only does its per-file OSS
   * fallback for the OkHttp variant.
   */
  public static XHUploadJniProxy createJni() {
    return new XHUploadJniProxy(new BaseRequest());
  }
  
  public static XHUploadOkHttpProxy createOkHttp() {
    return new XHUploadOkHttpProxy(new UploadOkHttp());
  }
  
  public T setLocalPaths(String[] paths) {
    localPaths = paths;
    return (T) this;
  }
  
  public T setLocalPath(String path) {
    localPath = path;
    return (T) this;
  }

  public T setCallBack(XHRequestCallBack.UploadCallBack callBack) {
    this.callBack = callBack;
    return (T) this;
  }
  
  public T setServerType(String type) {
    serverType = type;
    return (T) this;
  }
  
  public String[] getLocalPaths() {
    return localPaths;
  }
  
  public String getLocalPath() {
    return localPath;
  }

  public List<String> getAliyunExtraPath() {
    return aliyunExtraPath;
  }

  /**
   * Returns this typed as XHUploadProxy rather than T, so callers that chain on must cast, as
   * uploadFilesToOss does.
   */
  public XHUploadProxy<T, R> setAliyunExtraPath(List<String> aliyunExtraPath) {
    this.aliyunExtraPath = aliyunExtraPath;
    return this;
  }

  protected boolean isUploadUsingMultiFile() {
    return localPaths != null;
  }
  
  @Override
  protected XHTask requestInner() {
    if (!isUploadUsingMultiFile()) {
      // 16MB 及以上的文件直传阿里云
      if (XHFileUtil.getFileLength(localPath) >= 16777216L) {
        largeFileUpload();
        // The postfix decrement returns the value uploadUsingOss has just read as taskId, then
        // lowers it. If INT_MAX is N, this task and the success callback both use N, and the next
        // large upload gets N-1.
        return new XHTask(XHUploadUtil.INT_MAX--);
      } else {
        int uploadId = fileUpload();
        return new XHTask(uploadId);
      }
    } else {
      // The id comes from doUploadAsync. On fallback, the merged OSS result arrives through the
      // same callBack, but with a child proxy's id.
      int uploadId = httpUploadFiles();
      return new XHTask(uploadId);
    }
  }
  
  private OSSAsyncTask largeFileUpload() {
    return uploadUsingOss(false);
  }
  
  /**
   * Puts localPath into the configured bucket under appkey/extra-path/uuid.suffix and wires
   * progress, success and failure back to callBack. Returns the OSS task, or null when no file
   * name can be taken from localPath; in that case callBack.failed(-1, …) is called directly on
   * the current thread.
   */
  private OSSAsyncTask uploadUsingOss(final boolean isExchange) {
    final String appkey = XHUploadUtil.getAppKeyFromUrl(baseRequest.getUrl());
    // Read before requestInner decrements the counter, so it equals the id of the XHTask returned
    // there.
    final int taskId = XHUploadUtil.INT_MAX;
    String filePath = null;
    try {
      filePath = XHUploadUtil.getFileNameFromFilePath(localPath);
    } catch (IllegalArgumentException e) {
      callBack.failed(-1, e.getMessage());
      return null;
    }
    final PutObjectRequest request = new PutObjectRequest(OssConfig.getBucketName(),
        getUploadFileFullPath(appkey, filePath),
        localPath);
    
    request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
      @Override
      public void onProgress(PutObjectRequest request, final long currentSize,
          final long totalSize) {
        ThreadUtil.toMainThreadChecked(isExchangeToMainThread(),
            callBack,
            new Runnable() {
              @Override
              public void run() {
                // Progress reaches only XHUploadCallBack callbacks, with id 0 and the JSON param
                // cleared to null, because OSS gives no request id or JSON.
                if (callBack instanceof XHRequestCallBack.XHUploadCallBack) {
                  ((XHRequestCallBack.XHUploadCallBack) callBack).setJsonParam(null);
                  ((XHRequestCallBack.XHUploadCallBack) callBack).onProgress(0, totalSize, currentSize, null);
                }
              }
            });
      }
    });
    
    // One value drives both the connection and the socket timeout, and it is taken from the
    // request's JSON params.
    int timeout = XHUploadUtil.getOSSTimeOut(getRequestJsonParams());
  
    OSSAsyncTask task = new OssConfig(XhBaseApplication.mContext)
        .setConnectionTimeOut(timeout)
        .setSocketTimeOut(timeout)
        .getOss(XhBaseApplication.mContext)
        .asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
      @Override
      public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        Log.d("PutObject", "UploadSuccess");
        Log.d("ETag", result.getETag());
        Log.d("RequestId", result.getRequestId());
        Log.d("StatusCode", "" + result.getStatusCode());
        Log.d("ObjectKey", request.getObjectKey());
        
        //备份到公司文件服务器
        backupToFileServer(appkey, localPath);
        
        ThreadUtil.toMainThreadChecked(isExchangeToMainThread(),
                        callBack,
                        new Runnable() {
                          @Override
                          public void run() {
                            callBack.success(taskId,
                                    "http://" + request.getBucketName() +
                                            ".oss-cn-hangzhou.aliyuncs" +
                                            ".com/" +
                                            request.getObjectKey());
                          }
                        });
      }
      
      @Override
      public void onFailure(PutObjectRequest request, final ClientException clientException,
          final ServiceException serviceException) {
        Log.d("PutObject", "onFailure");
        // A large file that fails on OSS is retried once on ZalneRex with isExchange true; a failed
        // retry reports through the callback rather than looping back to OSS.
        if (!isExchange) {
          // The fallback goes to the instant-upload URL derived from the appkey, not to the
          // original request URL.
          exchangeUploadToZalneRex(XHUploadUtil.getFileInstantUploadUrl(appkey));
        } else {
          ThreadUtil.toMainThreadChecked(isExchangeToMainThread(),
              callBack,
              new Runnable() {
                @Override
                public void run() {
                  failCallBack(clientException, serviceException, callBack);
                }
              });
        }
      }
    });
    return task;
  }
  
  @NonNull
  private String getUploadFileFullPath(String appkey, String filePath) {
    StringBuilder builder = new StringBuilder();
    builder.append(getUploadFilePath(appkey))
        .append(getUploadFileName())
        .append(".")
        .append(XHUploadUtil.getFileSuffixFromFilePath(filePath));

    return builder.toString();
  }
  
  @NonNull
  private String getUploadFileName() {
    // The hyphens are stripped from the random UUID, leaving a 32-character hex string. Once set,
    // it is never regenerated for this proxy.
    if (TextUtils.isEmpty(uuid)) {
      uuid = UUID.randomUUID().toString();
      uuid = uuid.replace("-", "");
    }
    return uuid;
  }
  
  private String getUploadFilePath(String appkey) {
    StringBuilder filePathBuilder = new StringBuilder();
    filePathBuilder.append(appkey)
        .append(File.separator);

    String externalPath = transformAliyunExtraPathToHeaderString();
    // Skipped when there are no extra segments, so the key never gets an empty "//" segment.
    if (!TextUtils.isEmpty(externalPath)) {
      filePathBuilder.append(externalPath)
          .append(File.separator);
    }

    return filePathBuilder.toString();
  }

  @NonNull
  protected String transformAliyunExtraPathToHeaderString() {
    StringBuilder extraPathBuilder = new StringBuilder();
    for (String path: aliyunExtraPath) {
      extraPathBuilder.append(path)
              .append(File.separator);
    }
    String subPath;
    if (extraPathBuilder.length() > 0) {
      subPath = extraPathBuilder.deleteCharAt(extraPathBuilder.length() - 1).toString();
    } else {
      subPath = "";
    }
    return subPath;
  }

  /**
   * Returns the request id, or 0 when there is no network. In the no-network case, failure
   * -108000001 is reported and no OSS fallback is tried.
   */
  private int uploadToZalneRex(String url, final boolean isExchange) {
    if (!XHNetworkUtil.isNetworkAvailable(XhBaseApplication.mContext)) {
      if(callBack != null){
        callBack.failed(-108000001, XHRequestUtil.getErrorMsg(-108000001,"没有网络连接，请连接网络！"));
      }
      return 0;
    }
    final int id = doUploadAsync(url, new UploadRequestCallback(callBack) {
      @Override
      public void onEvent(final int id, final int code, final String description,
                          final String jsonParam) {
        // The base callback runs first, then this method decides between falling back to OSS and
        // reporting the result.
        super.onEvent(id, code, description, jsonParam);
        // Any code other than CommonUtils.baseCode on a first attempt switches to OSS. On a
        // fallback attempt, even a failure goes to callbackResponse.
        if (code != CommonUtils.baseCode && !isExchange) {
          exchangeUploadToOss();
        } else {
          ThreadUtil.toMainThreadChecked(isExchangeToMainThread(),
              callBack,
              new Runnable() {
                @Override
                public void run() {
                  callbackResponse(id, code, description, jsonParam, callBack);
                }
              });
        }
      }
    });
    // An id of zero or less means the request was never sent. A first attempt then falls back to
    // OSS; otherwise the posted runnable reports "request dispatch failed". For a positive id, the
    // runnable does nothing.
    if (id <= 0 && !isExchange) {
      exchangeUploadToOss();
    } else {
      ThreadUtil.toMainThreadChecked(isExchangeToMainThread(),
          callBack,
          new Runnable() {
            @Override
            public void run() {
              if (id <= 0) {
                  callBack.failed(id, XHRequestUtil.getErrorMsg(id,"请求下发失败"));
              }
    }
    });
    }
    return id;
  }

  /**
   * Entered only from the OSS failure handler, so isExchange is true and a second failure cannot
   * bounce back to OSS.
   */
  private int exchangeUploadToZalneRex(String url) {
    XHLog.i(TAG, "大文件上传失败之后重新上传到公司文件服务器");
    return uploadToZalneRex(url, true);
  }

  /**
   * A base code means transport success. The "httpResponse" field then holds a JSON string for
   * XHUploadResBean, and only status 1000 counts as success, returning uploadFileDTO.fileId. Any
   * other status, or a parse error inside the try, reports failure using the base code itself.
   */
  private void callbackResponse(int id, int code, String description, String jsonParam,
                                XHRequestCallBack.UploadCallBack callBack) {
    if (code == CommonUtils.baseCode) {
      JsonParser parser = new JsonParser();
      JsonObject object = parser.parse(jsonParam).getAsJsonObject();
      try {
        JsonElement element = object.get("httpResponse");
        String data = element.getAsString();
        XHUploadResBean bean = new Gson().fromJson(data, XHUploadResBean.class);
        if (bean.status == 1000) {
          callBack.success(id, bean.uploadFileDTO.fileId);
        } else {
          callBack.failed(code, XHRequestUtil.getErrorMsg(code, "上传文件失败"));
        }
      } catch (Exception e) {
        e.printStackTrace();
        LogManager.getInstance().uploadLog(e.getMessage());
        callBack.failed(code, XHRequestUtil.getErrorMsg(code, "服务器返回数据格式不正确！"));
      }
    } else {
      // Transport failures report their own code, with a message looked up by XHErrorCodeUtil from
      // the code and description.
      callBack.failed(code, XHRequestUtil.getErrorMsg(code, XHErrorCodeUtil.getErrorMsgInfo(code,
          description)));
    }
  }
  
  /**
   * Builds the backup URL as …/largefile/appkey/uuid/suffix, using the same uuid as the OSS key,
   * and hands it to the subclass.
   */
  private void backupToFileServer(String appkey, String filePath) {
      StringBuilder filePathBuilder = new StringBuilder();
      filePathBuilder.append("http://fileserver.example/XHFileServer/file/upload/largefile/")
              .append(appkey)
              .append("/")
              .append(getUploadFileName())
              .append("/")
              .append(XHUploadUtil.getFileSuffixFromFilePath(filePath));
      XHLog.d(TAG, "上传到文件服务器的文件备份到文件服务中的路径：" + filePathBuilder.toString());
      backupToFileServer(filePathBuilder.toString());
  }

  protected abstract void backupToFileServer(String urlPath);

  /**
   * Starts the upload and returns its id. A value of zero or less is treated as "not sent" by
   * uploadToZalneRex.
   */
  protected abstract int doUploadAsync(String url, HttpReq.IRequestCallBack requestCallBack);

  private int fileUpload() {
    return uploadToZalneRex(baseRequest.getUrl(), false);
  }
  
  /**
   * Package-private so uploadFilesToOss can start each per-file child proxy directly on OSS as a
   * fallback attempt.
   */
  OSSAsyncTask exchangeUploadToOss() {
    XHLog.i(TAG, "小文件上传失败后重新直传到阿里云");
    return uploadUsingOss(true);
  }
  
  /**
   * Each non-null exception produces its own failed call, so the callback can be called twice,
   * both times with code 107003000.
   */
  private void failCallBack(ClientException clientException, ServiceException serviceException,
      XHRequestCallBack.UploadCallBack callBack) {
    if (clientException != null) {
      // 本地异常如网络异常等
      clientException.printStackTrace();
      callFailedAndUploadLog(callBack, 107003000, "客户端错误：" + clientException.getMessage());
    }
    if (serviceException != null) {
      // 服务异常
      Log.e("ServiceException", serviceException.toString());
      callFailedAndUploadLog(callBack, 107003000,
          "服务器错误：" + serviceException.getErrorCode() + ":" + serviceException.getMessage());
    }
  }
  
  private static void callFailedAndUploadLog(XHRequestCallBack.UploadCallBack callback, int
      failureCode, String failureMessage) {
    callback.failed(failureCode, failureMessage);
    LogManager.getInstance().uploadLog(failureCode + " " + failureMessage);
  }
  
  
  /**
   * Multi-file upload through doUploadAsync. Success is reported only when the response parses as
   * an array and every entry has a non-empty "url"; an empty array counts as success. Success
   * passes the raw jsonParam, and any other outcome moves all files to OSS.
   */
  public int httpUploadFiles() {
    return doUploadAsync(baseRequest.getUrl(), new UploadRequestCallback(callBack) {
      @Override
      public void onEvent(int id, int code, String description, String jsonParam) {
        XHLog.i("BaseXHRequestCallback", "id = [" + id + "], code = [" + code + "], description = " +
            "[" + description + "], jsonParam = [" + jsonParam + "]");
        // With no callback, the method returns before any OSS fallback is attempted.
        if (callBack == null) {
          return;
        }
        if (callBack instanceof XHRequestCallBack.XHUploadCallBack){
          ((XHRequestCallBack.XHUploadCallBack) callBack).setJsonParam(jsonParam);
        }
        
        if (code == CommonUtils.baseCode) {
          String response = null;
          JSONArray response_array = null;
          //如果解析异常，则改为上传到阿里云oss
          try {
            JSONObject object = new JSONObject(jsonParam);
            response = object.getString("httpResponse");
            response_array = new JSONArray(response);
          } catch (Exception e) {
            e.printStackTrace();
            uploadFilesToOss();
            return;
          }
          
          //如果返回文件都上传成功则返回，反之，上传到阿里云oss（一个文件没有地址即为失败）
          for (int i = 0; i < response_array.length(); i++) {
            JSONObject file = response_array.optJSONObject(i);
            if (file == null || file.isNull("url") || TextUtils.isEmpty(file.optString("url"))) {
              uploadFilesToOss();
              return;
            }
          }
          callBack.success(id, jsonParam);
          
        } else {
          uploadFilesToOss();
        }
      }
    });
  }
  
  /**
   * Re-sends every path in localPaths to OSS, each through a new OkHttp proxy with the same URL,
   * params and extra path, and therefore each with its own uuid. Slot i of progressList holds
   * uploaded bytes for file i, and -1 marks a failure. The returned id is INT_MAX without
   * decrementing it.
   */
  public int uploadFilesToOss() {
    final long startTime = System.currentTimeMillis();
    final SparseArray<Long> progressList = new SparseArray<>();
    final SparseArray<XHUploadFilesResBean.UploadResBean> successList = new SparseArray<>();
    final List<OSSAsyncTask> tasks = new ArrayList<>();
    int length = localPaths.length;
    int totalSize = 0;
    for (int i = 0; i<localPaths.length; i++){
      String path = localPaths[i];
      // The total file size is the denominator reported in the merged progress, and every slot
      // starts at 0 so the first sum is well defined.
      totalSize += new File(path).length();
      progressList.put(i, 0l);
    }
    
  
    for (int i = 0; i < length; i++) {
      final int finalI1 = i;
      final int finalTotalSize = totalSize;
      final int finalLength = length;
      String tempPath = localPaths[i];
      
      
      // Only the OkHttp proxy builds per-file children. Any other subclass just logs and uploads
      // nothing.
      if (this instanceof XHUploadOkHttpProxy) {
      
      XHUploadOkHttpProxy okHttpProxy = (XHUploadOkHttpProxy) createOkHttp()
          .setUrl(baseRequest.getUrl())
          .setLocalPath(tempPath)
          .setRequestJsonParams(getRequestJsonParams());
      okHttpProxy = (XHUploadOkHttpProxy) okHttpProxy.setAliyunExtraPath(getAliyunExtraPath());
        // Each child goes straight to exchangeUploadToOss, so a child that fails on OSS reports
        // through this callback rather than trying the other server.
        tasks.add(okHttpProxy.setCallBack(new XHRequestCallBack.XHUploadCallBack() {
          @Override
          public void success(int id, String result) {
            synchronized (successList) {
              XHUploadFilesResBean.UploadResBean bean = new XHUploadFilesResBean.UploadResBean();
              bean.setUrl(result);
              successList.put(finalI1, bean);
              // The merged result is sent only once every file has succeeded. SparseArray.keyAt
              // walks keys in ascending order, so the array follows localPaths order. The outer
              // success carries the id of whichever child finished last.
              if (successList.size() == finalLength) {
                XHUploadFilesResBean filesResBean = new XHUploadFilesResBean();
                java.util.List<XHUploadFilesResBean.UploadResBean> array = new java.util.ArrayList<>();
                for (int i = 0; i < successList.size(); i++) {
                  int key = successList.keyAt(i);
                  XHUploadFilesResBean.UploadResBean kv = successList.get(key);
                  array.add(kv);
                }
                Gson gson = new Gson();
                filesResBean.setHttpResponse(gson.toJson(array));
                callBack.success(id, gson.toJson(filesResBean));
              }
            }
          }
  
          @Override
          public void onProgress(int id, double total, double now, String jsonParam) {
            super.onProgress(id, total, now, jsonParam);
            synchronized (progressList) {
              // Milliseconds since the batch started. Speed is total bytes divided by seconds; for
              // example, 3,000,000 bytes after 1500 ms gives 2,000,000 bytes per second.
              long progress = System.currentTimeMillis() - startTime;
              progressList.put(finalI1, (long) now);
              
              long totalProgress = 0;
              for (int i = 0; i < finalLength; i++) {
                Long tempSize = progressList.get(i);
                // A -1 slot means a sibling has failed. Every started task is cancelled, and no
                // progress is reported.
                if (tempSize < 0) {
                  for (OSSAsyncTask task : tasks) {
                    if (task != null) {
                      task.cancel();
                    }
                  }
                  return;
                } else {
                  totalProgress += tempSize;
                }
              }
  
              long speed;
              if (progress > 0) {
                float time = progress / 1000.0f;
                speed = (long) (totalProgress / time);
              } else {
                speed = 0;
              }
              
              JSONObject object = new JSONObject();
              try {
                object.put("speed", XHHttpUtil.toByteUnit(speed));
              } catch (JSONException e) {
                e.printStackTrace();
              }
  
              if (callBack instanceof XHRequestCallBack.XHUploadCallBack) {
                ((XHRequestCallBack.XHUploadCallBack) callBack).onProgress(id, finalTotalSize,
                    totalProgress, object.toString());
              }
            }
          }
          
          @Override
          public void failed(int id, String msg) {
            synchronized (progressList) {
              // The outer failure is reported only when XHUploadUtil.hasFailedBefore finds no
              // earlier failure in progressList. The slot is then set to -1, which makes later
              // progress events cancel the batch.
              if (!XHUploadUtil.hasFailedBefore(progressList)) {
                callBack.failed(id, msg);
              }
              progressList.put(finalI1, (long)-1);
            }
          }
          
        }).setExchangeToMainThread(exchangeToMainThread).exchangeUploadToOss());
      } else {
        LogUtils.e("新版本框架仅使用OkHttp");
      }


    }
    return XHUploadUtil.INT_MAX;
  }
  
  /**
   * Adapts the native request callback to the upload callback by forwarding received data and
   * progress to XHUploadCallBack instances, on the thread chosen by isExchangeToMainThread.
   * Anonymous subclasses supply onEvent.
   */
  abstract class UploadRequestCallback extends BaseXHRequestCallback {
    /**
     * Captured at construction time, so changing the proxy's callBack afterwards does not redirect
     * this adapter's forwarding.
     */
    private XHRequestCallBack.UploadCallBack uploadCallBack;
    
    public UploadRequestCallback(XHRequestCallBack.UploadCallBack callBack) {
      this.uploadCallBack = callBack;
    }
    
    @Override
    public void onRecvDate(final int id, final byte[] data, final int dataLen,
                           final String jsonParam) {
      super.onRecvDate(id, data, dataLen, jsonParam);
      ThreadUtil.toMainThreadChecked(isExchangeToMainThread(),
          uploadCallBack,
          new Runnable() {
          @Override
          public void run() {
            if (uploadCallBack instanceof XHRequestCallBack.XHUploadCallBack) {
              ((XHRequestCallBack.XHUploadCallBack) uploadCallBack).onRecvDate(id,
                  data,
                  dataLen,
                  jsonParam);
            }
          }
        });
    }
  
    @Override
    public void onProgress(final int id, final double total, final double now,
                           final String jsonParam) {
      super.onProgress(id, total, now, jsonParam);
      ThreadUtil.toMainThreadChecked(isExchangeToMainThread(),
              uploadCallBack,
              new Runnable() {
              @Override
              public void run() {
                if (uploadCallBack instanceof XHRequestCallBack.XHUploadCallBack) {
                  ((XHRequestCallBack.XHUploadCallBack) uploadCallBack).setJsonParam(jsonParam);
                  ((XHRequestCallBack.XHUploadCallBack) uploadCallBack).onProgress(id, total, now, jsonParam);
                }
              }
            });
    }
  }
}
