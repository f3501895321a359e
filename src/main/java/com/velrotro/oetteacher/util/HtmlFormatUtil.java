/*
 * Turns question HTML that carries bracketed answer and explanation markers into a full page for a
 * web view. The main path is wrapDetailHtml: formartGlobleHtml strips backslashes and "|gif",
 * formatAnswer cuts out the answer block, formatExplain recolors or removes each explanation
 * block, and wrapHTML places the result in a page that loads a stylesheet and scripts from the app
 * assets. Marker positions come from getMatchIndex, which reports only the first match of a
 * pattern, so each step searches the text again after changing it. Every method is static and
 * keeps no state between calls.
 */
package com.velrotro.oetteacher.util;

import android.text.TextUtils;

import com.xh.xhcore.common.util.XHLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlFormatUtil {
    private static final String TAG = "HtmlFormatUtil";

    public static String NO_ = "\\'";
    public static String NO_1 = "\\\"";
    /**
     * NO_ and NO_1 are a backslash followed by a quote character, and NO_2 is a lone backslash.
     * formartGlobleHtml removes every NO_2, which also turns the NO_ and NO_1 sequences into bare
     * quotes.
     */
    public static String NO_2 = "\\";
    public static String RIGHT = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAB0AAAAfCAYAAAAbW8YEAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyZpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMDY3IDc5LjE1Nzc0NywgMjAxNS8wMy8zMC0yMzo0MDo0MiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTUgKFdpbmRvd3MpIiB4bXBNTTpJbnN0YW5jZUlEPSJ4bXAuaWlkOjI0QzA1OTFFRkM5QzExRTVCNjY5RUJGNzJCODJEOURGIiB4bXBNTTpEb2N1bWVudElEPSJ4bXAuZGlkOjI0QzA1OTFGRkM5QzExRTVCNjY5RUJGNzJCODJEOURGIj4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6MjRDMDU5MUNGQzlDMTFFNUI2NjlFQkY3MkI4MkQ5REYiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6MjRDMDU5MURGQzlDMTFFNUI2NjlFQkY3MkI4MkQ5REYiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRmOlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz74vNXtAAAEi0lEQVR42rRWW0xcVRTd586DmcFbKDBUARuhFCqmUCu2QdNSSYtajUmrjVGj/dAY0aR//pkY/fCnGmOTam2Tpj4aY0zBiE01NDFYE2pDlQoKGmZQqEihwMA87p37ONd1JndkqDMwgc5O1uybcx9r9uOsfRhlaX8c29MC9yAwCHxU81KXRSs0KUvCd+E6gELgHeApWoVJWRAegDsI3LvhsUNv3FJRGwKOmeOdLbmM9E3gNRCOwp9z5uVXSQ6XvJpopWWirIGrBj4GXgTqLYsTkxKvuXIV6SbgdzRNBP7pxAuuPDLjiriM5opUdKjbvq4VP265iNTZCXG5LlekAyK9SHMR/KxY8JXeQdyIU3QisBPNxG46KdI6AvcLsA/oTbzgdNHa6kaaGezxc13bn6vuPWOTticXCqq3EnM4aXrwh5OIVs4F6TngAVNTzsKrYoExiUrvbqXw2NCaueCV9lyQXhel/PObE6KpLicXRUP5N++imaGe3ZGf3nv/ZpMKvR22tw1PvSGvryO5vIamBi60Rfs/eCFbUpZBFLxwjcAzwHPAAShSwG6qRaJgqRG61needCViFVZt2f/weEcnlu+0A/q75/FL0xlJ7SkidHYb0GBvkW40zOGqR16+FdcihWWL3jY1svQ4WZzT5MD3FJscpdOyOtblVipcjHHN4g43sZjXYl+GGH8Vf2A8QQoyB/xnQCtw2pVfeNHf0FLsLanYYJNvEZlMpxtWHKJkLUy4eHiaLv0zYL0e7WMNcjF5JQfNGzpNaDGa0eOKTtZdIB5x4tkngfuBzUjhbvjjgGfZwuBjqYTC8kC0Q25mD43qdDkcpGrvGipwuhMYVua9c5oqvr1HsmvXAUIN/kRWhCJKU8t4d9fajRQWfyrFbnP7CMXYmexeIaSNemxe1M2RVfuliTLVNnr9FOEGpT7hg5ggve6mM9sKBOlJoHT0/Kl2yFp3NpxLRSlsrdMnckGGxdNtEyZh/4nN/5ZQm1Dw5xb7DJTZzKWjTJoTqsUzPJcUB7H3okW12z32HlsiSn1ZQhWpFVG62IL28JRkJ1e/Fd0b+OpIE3wgMyPSxc1lSUNGjByMkcQWkhrHXnYQM7BlQpI9woJwbcDZse8+/RF+fKVRChtWrpMsLT7NzBsa+YhdXaS9ID4F16mFZybhm9PX08iKtGv6N5Kdi0mnNAUptz5M1PuG54X0+W38P7UWz0jEIYdq6BpdDAXpQiRAW+WS/847V6FcMVNXVGYdTUd6BOgJfn00WHbfvhFPUVllNlHGpsZosr+bHG4v9eYrBgaucyga4rrFLdXikofYrEpWK+oZTjtloMXbhRQyyTFV9egrn9uySBb088YmEsfRUPAKhUb6qaSuieTb6z7Z0Xv4edy6x1Y2bk+aQDaj7RDcs5V72/biTDSZkD01YmeZE9Qrkcq5v37FZzn565sVT3H5Qef6J75YzTwVBekT9fcWl+dJbs8mU40wU42RbpO78ws037rKsYLK+uMOt+dtEPJVDXGbuNieQJWYqabTkz9vqNF+yzREqkbQ7cpKz73/CjAA9yfl5UmKS80AAAAASUVORK5CYII=";
    public static String WRONG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAB0AAAAfCAYAAAAbW8YEAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyZpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMDY3IDc5LjE1Nzc0NywgMjAxNS8wMy8zMC0yMzo0MDo0MiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTUgKFdpbmRvd3MpIiB4bXBNTTpJbnN0YW5jZUlEPSJ4bXAuaWlkOjM2MjVBOEU0RkM5QzExRTU4OTZGRDI0RkE5NTkyNTM5IiB4bXBNTTpEb2N1bWVudElEPSJ4bXAuZGlkOjM2MjVBOEU1RkM5QzExRTU4OTZGRDI0RkE5NTkyNTM5Ij4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6MzYyNUE4RTJGQzlDMTFFNTg5NkZEMjRGQTk1OTI1MzkiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6MzYyNUE4RTNGQzlDMTFFNTg5NkZEMjRGQTk1OTI1MzkiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRmOlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz7nBTirAAAEpUlEQVR42rRXW2wUVRj+58zMXntvF7AtDbu1WgilVYmkJEhQ8EJFLSA+iISIoECEGPXFB59404TExGCIDz4oaoxiyotRUgUTkYvSdkWhsoI21Ha3Le1uuzO7Oxe/s04vu9ndDoWe5Mu/O+fsfOc/5/svK1Ge0fvBhkqY5wC/IEq65PJGNXUiaOpaCM+u3fPKdwrNcQh5CKtguoCIu7LGKTpcjZo6LuhqnFLqeHqNw1ua9Cz095X6VxzF/LtS3VbjdkkPwLzg37h3I5PkMJFJpkVmGgal4lFSRwdp7O9LRPjua1qruqpqdoD4izmRgnAVzFGBiZHAk/s/55/TZMk4CPSMtaZp0Ohf3TR6LUhVy1qpePGyjzu2HXoRUw8ALoB7f2Pz2e5QXlIQLoc5A8LD1avbt7sqqv1Tk1qSTC2Rc+fxSB+Fg6dIdLhp4Ny4Hv41LMoyM3TdNDXNYKIk3NRSxqMg/yUXKffKU//Ugfdhf8p0yyAzMZH3yIxUIn3kg10huvTReWqoLCdZZLgYoqEJhYYURdE1YyGIYyzrt+VcPBayLoL9jzyDyU7y+OrIv2Ed3bWygYbjytRR+rxuckmiW5SF/em1M7zcCbPJUVyxAPZUzjeLki111jzURBNZ91/udBFj7OUpUhAGYI4AbYvXbedCqs6pOlG2RVpS5yM1kcp45nFIhHutnenpY0AQd3kGtj6/1rGcibOSOks8kIBJhmlOPZMZ48+kr1Y1l02S8m0VjVw5q8L+UTDGbHgrOmXsjZFuTJMKwrRmmZV93uJxVRZo6YRdWviNMn/DrMSGbuRdxj3lwRyuW7+zHQpcayujiI6C84loPO2ZyKbVbs4IPv50EXBB9pQMwOq2lCIV9jZ6fZAcEM7MFQlNg3qFJOJ0jJNeANpDHe/x7b8EKHayZyFv+3++TB4pU3AjcZWYJJxO7xng+fVprl4QfwKP9/ha1le5q2q5ipuBFqA4p7d6kifgaW9iw/TvuR6z73RQqC8vS08pqRSNqCpFE0nF0M09GWkQgnoY5lngQWAFMMqTBGrpO4G2ffwKeGqsySAGqYn0xysPz708ByP39g39Nl4rioKBvCsi78ZFmX2dVPQ3cbT9hUqbG2Yl8DywA9iGGL4K28NDLiMlo+QNdp2klDJultW3bOk8+FmHFQHMqjDDtupp1gZ46noDnUKD3n+C38mamfND3Z1pDxfc98hub9PeD+3okNlY8w1wN8iLstfH/vmdYjd6ybd8zRG7hHZJfbxkLnl8t2AV5/RIxkYoEvyBKhpbTxbdf3DfrfRIdkifAL5HgW6zuoF0xxC++C06hcZoaaB58602ZnZItwDHgamXj4UuErpCqmxcvUus3hS7o6S4xyVW+By31EyGlqKbf56niqWtEeZwfTmXFnQ2T5uAq1DuiNVVUDx8HZnFSd5F9T/CS3M+SLl4ktbnK5MCcpXzXEEDc222ZyO9DNxrhcuxyQaMd30Y3nkhxbH28uO1shLvFHsEdA9cvVbhnxdP+XgbOIRiUMfDB38vQoae4or99I7+l8mh4sMwuyyircCrOIVj8+kpP+bXYJ6xKs/rt+MlH/8JMACKhMCjRAd+WQAAAABJRU5ErkJggg==";

    /**
     * Each marker pattern matches a '[' followed by any run of characters other than '[', then the
     * Chinese marker text, then ']'. For "a[1答案始]b" the match starts at 1 and ends at 7. The run
     * may include ']' and line breaks, but it stops at the nearest '[' before the marker.
     */
    public static String answerStart = "\\[[^\\[]*答案始\\]";
    public static String answerEnd = "\\[[^\\[]*答案终\\]";
    public static String explainStart = "\\[[^\\[]*详解始\\]";
    public static String explainEnd = "\\[[^\\[]*详解终\\]";
    /**
     * These are data URI prefixes. RIGHT and WRONG already begin with the PNG prefix, while the
     * IMG_* strings below hold only the text that follows such a prefix.
     */
    public static String IMG_TAG = "data:image/png;base64,";
    public static String IMG_TAG2 = "data:image/x-icon;base64,";
    public static String IMG_ADD_NORMAL = "iVBORw0KGgoAAAANSUhEUgAAACUAAAAlCAYAAADFniADAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyZpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMDY3IDc5LjE1Nzc0NywgMjAxNS8wMy8zMC0yMzo0MDo0MiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTUgKFdpbmRvd3MpIiB4bXBNTTpJbnN0YW5jZUlEPSJ4bXAuaWlkOjdDNUM4QzdERkM5OTExRTVBNDczQUVFQUY1OUYyRjRFIiB4bXBNTTpEb2N1bWVudElEPSJ4bXAuZGlkOjdDNUM4QzdFRkM5OTExRTVBNDczQUVFQUY1OUYyRjRFIj4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6N0M1QzhDN0JGQzk5MTFFNUE0NzNBRUVBRjU5RjJGNEUiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6N0M1QzhDN0NGQzk5MTFFNUE0NzNBRUVBRjU5RjJGNEUiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRmOlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz6NFdKBAAACjklEQVR42uyYy2sTURTGv2kyad7vYrU1zaNKBYVCEWopFRuQrlS604XUhX+JILpwrxsFXbkTcSNYF1YqLpRirVgwYB6OJrZJ2zSdPCYTz72Y4MKgtp3MIPmGA+fOTOCXe8/jzhUajQbmn7+0A5glC0A/VcmexKcn08Kz+QWLx+1ajMXCY729Ft2I6nUVmYy0LX3NTphpPBUKDYw5HHboKTORRKNDzrX1/NUeGjvM7I4BJAgCRFF09cCA6kL9dXzt5cfpyiZWd/IoKDIfe81WHLH5EbZ6Ow8lVYq4+20Jn+T8b58PWT2Y6x9FZJdw/7x8mcoWriUXWkB+0YZT7kFMuA+jT3Twe8nyJq7TOx9K37WfqQZdd6S3kNUaH58LHMX54AhMlMrN50/zCTzMraDWUHFbeoMb0TjsJlG7mVqhf87iiGnU2Y/ZvmMtIF5n6JrxD3Nj2qpX8Lr4Rdvle1/KtfwZf6zte3FfpOV/Lm9ou3wsq057h5CvyRimLGsnD2VhUyo1fE2hximgmf1Jvwb4QYtT/+JZUMq4n33HfYtgwrhnsDN1qp1ytRJupV9hvbbDxxcPHIffbNMPitWvm6lFFCnjmC5QqTjjDXe+zTTFAr8JJPAZOoGzvqg+va+pBxRDTaAr1F6mKEN13SVsUGAvbWdb2blXoH2BSlGFZ+2F6aR7wBj7qaJSbfmBXWSaJjEVsXlxiQKbKSjajQF1yOLiZpidJ1NCLiBRLnB/xBZAiDZ4ukMt087h0dpH7rNl3A+o/+/DgS+ZPcBbClPM6jMKVJBb92O0C2V0qHK9XjcEDDtVVBRFZlAvUmlptVKp6gqkqiqSyUyVOO4JP888WYG5zM4odORSyB7HpyeXfwgwAMk/2qrkPRIoAAAAAElFTkSuQmCC";
    public static String IMG_MODIFY_NORMAL = "iVBORw0KGgoAAAANSUhEUgAAACUAAAAlCAYAAADFniADAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyZpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMDY3IDc5LjE1Nzc0NywgMjAxNS8wMy8zMC0yMzo0MDo0MiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTUgKFdpbmRvd3MpIiB4bXBNTTpJbnN0YW5jZUlEPSJ4bXAuaWlkOjRBQjNBQ0FFRkM5OTExRTU5NTM3QjNFOEI3NUFFNjAzIiB4bXBNTTpEb2N1bWVudElEPSJ4bXAuZGlkOjRBQjNBQ0FGRkM5OTExRTU5NTM3QjNFOEI3NUFFNjAzIj4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6NEFCM0FDQUNGQzk5MTFFNTk1MzdCM0U4Qjc1QUU2MDMiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6NEFCM0FDQURGQzk5MTFFNTk1MzdCM0U4Qjc1QUU2MDMiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRmOlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz5eqAcwAAACaUlEQVR42uyWXWvTUBjHn5Okabeks2tTV4WhnZ0ok124iSC9agUHghfirV/ATzDQS2+8kA0/hlfD4WTM7sZdyJAxcfNllg6GXau2m1tDtUfT+CRsMOlmXpqmYfR/c+DkJPmd5328zLxifT7uYSTce4cwDAdtEqW0VC5vP0inkrMcIeTepaEL46IoQJt1dn19YyozvzDABINC0gNAuiQpHMBlhEHx4BGh17SFZcCDchWK1hVYqhSgDqo3oDSgiS+v4Ul+EXI/t/971rAEaLd6VlqDt3IRFIMbHtRo8DTcipz/B+hDtQSpUBzOdYWbg3pe/gxTpY8QZHnwWyhjtfqfQ4HuxoaBGLxr+JdltJCIQBOJG8ARxpbLrACZiqnfah0CaCG3gFoW6M0AtQTqMCAFrT2ey8CLraypb1hqwLtKDd7J3xpyMMYLkMCMOspC2n6RypCvVZyHmtvKwXR5rWE/xAVgEhNhSS7YdpltqLFwAuJdvQ37UV+3vl7B2iSd6dbrEGkiBCxBCawPLouxI5+zmKEJg8Loud7XEktt0gos7m6aOjuIFhsSoq2HeoNAWssxo2Gxzx2om9hgr53oN3W2h/W74z4WJ0NpL9OOzZDXgXIdSqvMqoWJ05U6FeNFrE15ePr9vd7j7Gjj1w99PckLzkDdli5CFgf9GRyLm1E8EILr2KgdgerD2z0aSEMBRw9VtedGbWo95RcxFIgzUPsf7ff3dLKvA2UKCoNX8RyULFdXKKWegNnZqWjpvcopivJ4ZfXT1agUGWOY9nkTDVMtFL/eT6eSWbJfezLzC6LVUcZhVRFId9lfAQYAgrjv1S+hoFwAAAAASUVORK5CYII=";
    public static String IMG_MODIFY_FOCUS = "iVBORw0KGgoAAAANSUhEUgAAACUAAAAlCAYAAADFniADAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyZpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMDY3IDc5LjE1Nzc0NywgMjAxNS8wMy8zMC0yMzo0MDo0MiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTUgKFdpbmRvd3MpIiB4bXBNTTpJbnN0YW5jZUlEPSJ4bXAuaWlkOjI4RDY1NzJCRkM5OTExRTVBQzQyOTA2OTMxMDUxQzFBIiB4bXBNTTpEb2N1bWVudElEPSJ4bXAuZGlkOjI4RDY1NzJDRkM5OTExRTVBQzQyOTA2OTMxMDUxQzFBIj4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6MjhENjU3MjlGQzk5MTFFNUFDNDI5MDY5MzEwNTFDMUEiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6MjhENjU3MkFGQzk5MTFFNUFDNDI5MDY5MzEwNTFDMUEiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRmOlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz6GefkwAAACLklEQVR42mL8//8/Awjs3XdEBkgpMwwcADnkqrOTzVtGkKP2HziWLicrPYWXj4dl4Jz0n+Hduw9fnj57EcS4Z+9hVmkpibdKSvK8DIMAXLt26wwTkOZmZ2cfFA4CATZ2NhEmhkEIRh0FAn8eHWH4vi2b4f/PTzjVEJ3b/v/+yvDv3R0g4x/xPhZUYmBk50dx0I991QyMbNx4zSHKUX9fX2P4sasIr++wGq7sxsBh34DhIE7PKQyMHAKUOerXmWnAkPrOwGacxsDIwkW0o5ilTLE6CBSCeD1DVNR9fs7AJKDAwKafQFYaIsVBNE/o5DiIpo7C5qA/9/cw/P/2dmAchc1B/7+8ZPixv47h99UVhDMIyRbe2c7w6wqmwcySRgzs5vkMf1+cxxpl/xkgRcD/f3+o76j/v78Bs+MXLFkUKvb3FwOziAYDu3U50WmIYkexagaDMc5iQNqcgROIR+s+egCSo+/XxYUMvy8vJS6q1QMY2EyzaO8oJgFFcE4jSq2QMn1CikXeDoxHG3mjjhp+jmJiYfj/6zMDw7/f5Pc1v78D04ws7NTJfczytsCyaRnD1yUeQAcyk+eoPz+BLmJiYJa1oY6j2I3TgT7kBLcAyAbM7AysGoEMzGI6VCqnmFgZ2AyTRxP6qKOGtKP+/Pv3b9A46P///3+ZnJ1svrx9927379+/B9xB3759B43mbQUXCZ8/fw0/e+5SFTc3l8rAhRADw5fPX079/fevFyDAADzc2azwi7r3AAAAAElFTkSuQmCC";
    /**
     * formatAnswer compares its type only against SHOW_ANSWER_TYPE, so any other code behaves like
     * DISMISS_ANSWER_TYPE there.
     */
    public static final int SHOW_ANSWER_TYPE = 1001;
    public static final int DISMISS_ANSWER_TYPE = 1002;
    public static final int DOTOPIC_INPUT_ANSWER_TYPE = 1003;
    public static final int DOTOPIC_HANDWRITE_ANSWER_TYPE = 1004;
    public static final int SHOW_INPUT_ANSWER_TYPE = 1005;
    public static final int SHOW_HANDWRITE_ANSWER_TYPE = 1006;
    public static final int PROO_INPUT_ANSWER_TYPE = 1007;
    public static final int PROO_HANDWRITE_ANSWER_TYPE = 1008;

    /**
     * Creating an instance gives no extra behaviour, because all the logic is in static methods.
     */
    public HtmlFormatUtil() {
    }

    public static String formartGlobleHtml(String html) {
        // Backslashes are removed first, so "it\'s" becomes "it's" before any marker search. A
        // null html throws here, because nothing checks for it first.
        html = html.replace(NO_2, "");
        html = html.replace("|gif", "");
        return html;
    }

    public static String wrapDetailHtml(String html) {
        return wrapDetailHtml(html, false);
    }

    public static String wrapDetailHtml(String html, boolean showExplanation) {
        // true maps to SHOW_ANSWER_TYPE and false to DISMISS_ANSWER_TYPE. The same flag also
        // decides whether explanations are kept.
        return wrapDetailHtml(html, showExplanation,showExplanation?HtmlFormatUtil.SHOW_ANSWER_TYPE:HtmlFormatUtil.DISMISS_ANSWER_TYPE);
    }

    public static String getContent(String html) {
        // The result is the same as wrapDetailHtml(html): a full page holding the text before the
        // answer block, with explanation blocks removed.
        return wrapDetailHtml(html, false, DISMISS_ANSWER_TYPE);
    }


    /**
     * This cuts at the first answer-start marker even if no end marker follows. formatAnswer with
     * isOriginal behaves differently and leaves html whole unless an end marker comes after the
     * start.
     */
    public static String dropAnswer(String html){
        Pattern pattern = Pattern.compile(answerStart);
        Matcher matcher = pattern.matcher(html);
        if (matcher.find()) {
           return  html.substring(0,matcher.start());
        }
        return html;
    }

    public static String getEngLish(String html){
        // The match is any single ASCII letter, so the result begins at the first one. For "12.
        // Hello" the result is "Hello". Tags are not skipped, so in "1、<p>Hi" the result begins at
        // the "p" of the tag. Text with no ASCII letter is returned unchanged.
        Pattern p = Pattern.compile("[a-zA-Z]");
        Matcher m = p.matcher(html);
        if (m.find()) {
            return  html.substring(m.start());
        }
        return html;
    }


    public static String getAnswer(String html){
        // This makes the same call as getContent, so the two methods return identical pages for
        // the same input.
        return wrapDetailHtml(html, false, DISMISS_ANSWER_TYPE);

    }


    public static String wrapDetailHtml(String html, boolean showExplanation, int showAnswerType) {
        String detail = "";
        // Order matters here. Backslashes must be gone before the marker regexes run, and the
        // answer block is cut before explanations are handled.
        html = HtmlFormatUtil.formartGlobleHtml(html);
        // isOriginal: keep only the text before the answer block
        html = formatAnswer(html, showAnswerType, true);
        // formatAnswer has already dropped everything from the first answer-start marker onward,
        // so an explanation block placed after the answer never gets here. Because isOriginal is
        // true, showAnswerType does not change what formatAnswer returns.
        html = formatExplain(html, showExplanation, 1);
        detail = wrapHTML(detail + html);
        return detail;
    }

    /**
     * Only the first answer block is handled. When isOriginal is false, any later answer markers
     * stay in the returned text.
     */
    public static String formatAnswer(String html, int showAnswerType,boolean isOriginal) {
        StringBuilder content = new StringBuilder();
        StringBuilder answer = new StringBuilder();
        MatchResult answerBgIndex = getMatchIndex(html, answerStart);
        MatchResult answereEndIndex = getMatchIndex(html, answerEnd);
        // Nothing changes unless a start marker exists and the first end marker lies after it. A
        // start below zero is read as no match. If the end marker comes first, as in
        // "[x答案终]…[x答案始]", the html is returned as it is.
        if (answerBgIndex.start < 0 || answereEndIndex.start <= answerBgIndex.start) {
            return html;
        }
        content.append(html.substring(0, answerBgIndex.start));
        // In isOriginal mode, everything from the start marker onward is dropped. That includes
        // the answer, the text after the end marker, and any explanation blocks there.
        if (isOriginal) {
            return content.toString();
        }
        // The answer is the text between the end of the start marker and the start of the end
        // marker. Both "<br />" and "<br/>" are removed so that it stays on one line.
        String answereText = html.substring(answerBgIndex.end, answereEndIndex.start).replace("<br />", "").replace("<br/>", "");
        answer.append(answereText);
        // With any type other than SHOW_ANSWER_TYPE, the answer text is left out, but the text
        // before and after the block is still kept.
        if(showAnswerType == SHOW_ANSWER_TYPE){
            content.append("<span color='#5da423'  class=\"ZalnerexPutTagDisp\">");
            content.append("&nbsp;&nbsp;<font color='#5da423'>");
            // The "$$" separators between answers become " / ", so "A$$B" is shown as "A / B".
            content.append(answer.toString().replaceAll("\\$\\$", " / "));
            content.append("</font>");
            content.append("</SPAN>");
        }
        // The text after the end marker is appended unchanged.
        html = html.substring(answereEndIndex.end);
        answerBgIndex = getMatchIndex(html, answerStart);
        answereEndIndex = getMatchIndex(html, answerEnd);
        content.append(html);
        return content.toString();
    }


    /**
     * With showType 2 the method returns the collected explanation texts, one per line. Any other
     * value returns the rewritten html. With showExplanation true the collected texts are the
     * stripped ones, otherwise they are raw.
     */
    public static String formatExplain(String html, boolean showExplanation, int showType) {
        MatchResult bgIndex = getMatchIndex(html, explainStart);
        MatchResult answereEndIndex = getMatchIndex(html, explainEnd);
        StringBuilder content = new StringBuilder();
        StringBuilder answer = new StringBuilder();
        // The loop runs while the first start marker comes before the first end marker. A stray
        // end marker ahead of every start marker stops the loop, even if a valid pair follows
        // later.
        while(bgIndex.start>=0&&answereEndIndex.start>bgIndex.start){
            // The text before the block is moved into content. Each pass then searches only what
            // remains after the block.
            content.append(html.substring(0,bgIndex.start));
            String answereText = html.substring(bgIndex.end,answereEndIndex.start);
            if(showExplanation){
                if(TextUtils.isEmpty(answereText)){
                    answereText = "";
                }else{
                    // Only the exact tags <p>, </p>, <span> and </span> are removed. Tags with
                    // attributes, such as "<p class=x>", are left in place.
                    answereText = answereText.replaceAll("<p>","").replaceAll("</p>","").replaceAll("<span>","").replaceAll("</span>","");
                }
                String wrapText = "<p><font color='"+ "#019fe8" +"'>"+answereText+"</font></p>";
                // The colored block is put in front of the remaining text rather than into
                // content. The next pass, or the final append, copies it over. For
                // "Q[x详解始]Why<p>x</p>[x详解终]end" the result is "Q<p><font
                // color='#019fe8'>Whyx</font></p>end".
                html = wrapText +html.substring(answereEndIndex.end);
            }else{
                // When explanations are hidden, the whole block, markers included, disappears from
                // the output.
                html = html.substring(answereEndIndex.end);
            }
            answer.append(answereText+"\n");
            bgIndex = getMatchIndex(html,explainStart);
            answereEndIndex = getMatchIndex(html,explainEnd);
        }
        content.append(html);
        if(showType == 2){
            return answer.toString();
        }
        return content.toString();
    }


    public static String wrapHTML(String wraped) {
        StringBuilder content = new StringBuilder();
        content.append("<html>");
        content.append("<head>");
        content.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>");
        content.append("<LINK rel=stylesheet type=text/css href=\"file:///android_asset/style.css\"/>");
        content.append("</head>");
        content.append("<script src=\"");
        content.append("file:///android_asset/jquery.min.js\">");
        content.append("</script>");
        content.append("<script src=\"");
        content.append("file:///android_asset/function.js\">");
        content.append("</script>");
        content.append("<body>");
        content.append(wraped);
        content.append("<form name=\"inputForm\">");
        content.append("</form>");
        content.append("</body>");
        content.append("</html>");

        // The complete page is passed to XHLog.i under TAG on every call, so the cost grows with
        // the page size.
        XHLog.i(TAG, content.toString());
        return content.toString();
    }

    /**
     * 返回原始匹配项的首尾位置index
     */
    public static MatchResult getMatchIndex(String context, String regex) {
        // If there is no match, the result is returned as it was built. Callers treat a start
        // below zero as "not found".
        MatchResult result = new MatchResult();
        // The regex is compiled again on every call, and only the first match counts.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(context);
        if (matcher.find()) {
            result.setStart(matcher.start());
            result.setEnd(matcher.end());
        }
        return result;
    }

}
